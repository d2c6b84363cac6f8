/*
 * Binds the comment screen's toolbar, item list, submit button and comment field onto
 * LeaveCommentsActivity, and unbind nulls the same four fields. A lookup throws an exception when
 * an id is missing or has the wrong view type.
 */
package com.lanridor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanridor.R;

public class LeaveCommentsActivity_ViewBinding implements Unbinder {
  private LeaveCommentsActivity target;

  @UiThread
  public LeaveCommentsActivity_ViewBinding(LeaveCommentsActivity target) {
    // The one-argument form searches the activity's whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LeaveCommentsActivity_ViewBinding(LeaveCommentsActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerViewCheckedList = Utils.findRequiredViewAsType(source, R.id.recycler_view_checkedList, "field 'recyclerViewCheckedList'", RecyclerView.class);
    target.submitWorkshopBtn = Utils.findRequiredViewAsType(source, R.id.submitWorkshopBtn, "field 'submitWorkshopBtn'", Button.class);
    target.edtComment = Utils.findRequiredViewAsType(source, R.id.edt_comment, "field 'edtComment'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LeaveCommentsActivity target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerViewCheckedList = null;
    target.submitWorkshopBtn = null;
    target.edtComment = null;
  }
}
