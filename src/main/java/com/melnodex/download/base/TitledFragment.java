/*
 * Adds a title bar to LoadableFragment. Its onViewReady hook finds the title text and the left and
 * right buttons in the inflated layout, shows the title field, and sends button clicks through
 * TitledClickListener to hooks that subclasses override. onLeftViewCreated runs once the left
 * button is wired, so a subclass can adjust it there.
 */
package com.melnodex.download.base;

import com.melnodex.tingshu.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnodex.b.model.RequestItem;

public class TitledFragment extends LoadableFragment {
    private TextView titleView;
    protected String title;
    protected ImageView leftArrow;
    private ImageView rightArrow;
    private View.OnClickListener clickListener = new TitledClickListener(this);
    protected RequestItem request;

    protected void onLeftViewCreated() {
    }


    protected void onLeftClick() {
    }

    protected void onRightClick() {
    }

    @Override
    protected void onViewReady(View v) {
        titleView = (TextView) v.findViewById(R.id.tv_fragment_title);
        // The title is read only here, so it must be set before the view is created; later changes
        // to the field do not reach the screen.
        titleView.setText(title);
        leftArrow = (ImageView) v.findViewById(R.id.iv_left_btn);
        leftArrow.setOnClickListener(clickListener);
        onLeftViewCreated();
        rightArrow = (ImageView) v.findViewById(R.id.iv_right_btn);
        rightArrow.setOnClickListener(clickListener);
    }
}
