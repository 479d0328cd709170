package com.zenreren.yougouadmin.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenreren.yougouadmin.R;
import com.zenreren.yougouadmin.view.sideview.WaveSideBar;

public class MyStaffActivity_ViewBinding implements Unbinder {
  private MyStaffActivity target;

  private View view2131296537;

  private View view2131296622;

  @UiThread
  public MyStaffActivity_ViewBinding(MyStaffActivity target) {
    // The whole window decor view is searched for the bound ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyStaffActivity_ViewBinding(final MyStaffActivity target, View source) {
    this.target = target;

    View view;
    // Each required view throws an exception naming the field if its id is absent from the layout.
    target.sideBar = Utils.findRequiredViewAsType(source, R.id.side_bar, "field 'sideBar'", WaveSideBar.class);
    target.rvContacts = Utils.findRequiredViewAsType(source, R.id.rv_contacts, "field 'rvContacts'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.search_content, "field 'search_content' and method 'onViewClicked'");
    target.search_content = Utils.castView(view, R.id.search_content, "field 'search_content'", EditText.class);
    // The view is kept so unbind can detach its listener.
    view2131296537 = view;
    // The debouncing listener drops a click that arrives while a previous one is still being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right, "method 'onClickAdd'");
    view2131296622 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAdd();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyStaffActivity target = this.target;
    // A second unbind throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sideBar = null;
    target.rvContacts = null;
    target.search_content = null;

    // Listeners are removed so the views no longer reference the activity after unbinding.
    view2131296537.setOnClickListener(null);
    view2131296537 = null;
    view2131296622.setOnClickListener(null);
    view2131296622 = null;
  }
}
