/*
 * Base for SDK activities that host one fragment at a time. onCreate reads fragmentTag before
 * inflating the subclass's layout by name, so subclasses can use the tag once super.onCreate
 * returns. Which fragment the tag selects is left to the subclass.
 */
package com.lanrenia.welfareh5sdk.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lanrenia.welfareh5sdk.utils.RUtil;

/**
 * An activity that shows the one fragment named by the intent's FRAGMENT_TAG extra (a fragment's
 * simple class name), in the container of its layout; both are named by the subclass.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {
    public static final String FRAGMENT_TAG = "fragment_tag";
    protected String fragmentTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is null when the intent carries no FRAGMENT_TAG extra.
        fragmentTag = getIntent().getStringExtra(FRAGMENT_TAG);
        setContentView(RUtil.layout(getLayoutId()));
    }

    /** Shows fragment in the container, in place of the one shown. */
    public void loadFragment(String tag, Fragment fragment) {
        // replace removes whatever fragment the container holds. commit is asynchronous, so the
        // new fragment appears on a later main-thread pass.
        getSupportFragmentManager().beginTransaction().replace(RUtil.id(getContainerId()), fragment, tag).commit();
    }

    protected abstract String getContainerId();

    protected abstract String getLayoutId();
}
