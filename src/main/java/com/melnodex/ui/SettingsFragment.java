/*
 * Settings screen with update and about entries and a two-item spinner tied to AppInfo.sex.
 * initViews wires the clicks and the spinner. Choosing an item flips AppInfo.sex between 1 and -1
 * and posts a task to OBSERVER_APP observers, which reports the sp_user_sex setting change to
 * them.
 */
package com.melnodex.ui;

import com.melnodex.common.AppUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.melnodex.common.AppInfo;
import com.melnodex.async.DispatchQueue;
import com.melnodex.async.ThreadMode;
import com.melnodex.tingshu.MainActivity;
import com.melnodex.ui.R;
import com.melnodex.download.base.BaseTitleFragment;

public final class SettingsFragment extends BaseTitleFragment implements View.OnClickListener,
		AdapterView.OnItemSelectedListener {
	private View updateView;
	private Spinner sexSpinner;
	private View aboutView;

	public SettingsFragment() {
		title = "设置";
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.fragment_settings;
	}

	@Override
	public final void initViews(View view) {
		aboutView = view.findViewById(R.id.settings_about);
		aboutView.setOnClickListener(this);
		updateView = view.findViewById(R.id.settings_update);
		updateView.setOnClickListener(this);
		sexSpinner = (Spinner) view.findViewById(R.id.settings_sex);

		// The spinner items come from the sex string array; positions 0 and 1 are the only ones
		// onItemSelected acts on.
		String[] items = getResources().getStringArray(R.array.sex);

		ArrayAdapter<CharSequence> spinnerAdapter = new ArrayAdapter<>(
				MainActivity.getInstance(), android.R.layout.simple_spinner_item, items);
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sexSpinner.setAdapter(spinnerAdapter);
		sexSpinner.setOnItemSelectedListener(this);

		// Position 1 stands for -1 and position 0 for 1; any other stored value leaves the spinner
		// on its first item.
		if (AppInfo.sex == -1) {
			sexSpinner.setSelection(1);
		}
	}

	@Override
    public final void onClick(View view) {
		switch (view.getId()) {
			case R.id.settings_update:
                AppUtils.initUmeng();
                break;
			case R.id.settings_about:
                AppUtils.showFragment(new AboutFragment());
                break;
			case R.id.frag_header_back:
                AppUtils.goBack();
                break;
			default:
                break;
        }
	}

	@Override
	public final void onItemSelected(AdapterView parent, View view, int position, long id) {
		// Only a real change is acted on, so selecting position 0 when the value is already 1 does
		// nothing. This also absorbs the selection callback the spinner fires when it is first
		// laid out.
		if (position == 0 && AppInfo.sex == -1) {
			AppInfo.setSex(1);

			// Both branches post a task that reports the same sp_user_sex key; they differ only in
			// the value written to AppInfo beforehand.
			DispatchQueue.getInstance().notifyObservers(ThreadMode.OBSERVER_APP, new SexSelectedTask(this));
		} else if (position == 1 && AppInfo.sex == 1) {
			AppInfo.setSex(-1);

			DispatchQueue.getInstance().notifyObservers(ThreadMode.OBSERVER_APP, new SexDeselectedTask(this));
		}
	}

	@Override
	public final void onNothingSelected(AdapterView parent) {

	}
}
