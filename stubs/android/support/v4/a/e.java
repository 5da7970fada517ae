// Stand-in for the short-named support-library Fragment: each member hands on to android.app.Fragment.
package android.support.v4.a;

import android.app.Fragment;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

public class e extends Fragment implements View.OnCreateContextMenuListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container);
    }

    /** The page view; subclasses build it here. */
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        c(savedInstanceState);
    }

    public void c(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        super.onResume();
        o();
    }

    public void o() {
    }

    @Override
    public void onPause() {
        super.onPause();
        p();
    }

    public void p() {
    }

    @Override
    public void onStop() {
        super.onStop();
        q();
    }

    public void q() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        r();
    }

    public void r() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        a(requestCode, resultCode, data);
    }

    public void a(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        return a(item);
    }

    public boolean a(MenuItem item) {
        return super.onContextItemSelected(item);
    }

    public void a(boolean visible) {
        setMenuVisibility(visible);
    }

    public void b(boolean isVisibleToUser) {
        setUserVisibleHint(isVisibleToUser);
    }

    public Bundle b() {
        return getArguments();
    }

    public void b(Bundle args) {
        setArguments(args);
    }

    public h c() {
        return (h) getActivity();
    }

    public Resources d() {
        return getResources();
    }

    public n e() {
        return new n(getChildFragmentManager());
    }

    public boolean f() {
        return getUserVisibleHint();
    }

    public boolean h() {
        return isAdded();
    }

    public View n() {
        return getView();
    }
}
