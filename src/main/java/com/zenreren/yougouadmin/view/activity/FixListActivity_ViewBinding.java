package com.zenreren.yougouadmin.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenreren.yougouadmin.R;

public class FixListActivity_ViewBinding implements Unbinder {
  private FixListActivity target;

  @UiThread
  public FixListActivity_ViewBinding(FixListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FixListActivity_ViewBinding(FixListActivity target, View source) {
    this.target = target;

    // Throws if the layout lacks money_tab_host, so binding fails right away rather than leaving
    // tabHost null.
    target.tabHost = Utils.findRequiredViewAsType(source, R.id.money_tab_host, "field 'tabHost'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FixListActivity target = this.target;
    // A second unbind throws because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabHost = null;
  }
}
