/*
 * Connects each view in the inspection-record detail layout to the matching field of
 * IRDetailActivity and later clears them. The constructor looks up every view by id in the source
 * view, checks its type and stores it on the activity; unbind sets the same fields back to null.
 * The fields cover a toolbar, a complete-checklist button and layout, and four stages (pre-trip,
 * outer yard, offloading, loading). Each stage has a row, an action button, a status text and a
 * WAF text.
 */
package com.lanridor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanridor.R;

public class IRDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind uses a null value to detect a second call.
   */
  private IRDetailActivity target;

  @UiThread
  public IRDetailActivity_ViewBinding(IRDetailActivity target) {
    // Uses the window's decor view as the source, so lookups reach every view in the activity,
    // toolbar included.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IRDetailActivity_ViewBinding(IRDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the quoted field when the id is absent or
    // the view has another type, so a layout change shows up at bind time.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.completeChecklistAction = Utils.findRequiredViewAsType(source, R.id.completeBtn, "field 'completeChecklistAction'", Button.class);
    target.preTripAction = Utils.findRequiredViewAsType(source, R.id.pretrip_action_button, "field 'preTripAction'", Button.class);
    target.outerYardAction = Utils.findRequiredViewAsType(source, R.id.outeryard_action_button, "field 'outerYardAction'", Button.class);
    target.offloadingBayAction = Utils.findRequiredViewAsType(source, R.id.offloading_action_button, "field 'offloadingBayAction'", Button.class);
    target.loadingAction = Utils.findRequiredViewAsType(source, R.id.loading_action_button, "field 'loadingAction'", Button.class);
    // The four stage rows follow the buttons, in the same stage order as the action buttons above.
    target.preTripRow = Utils.findRequiredViewAsType(source, R.id.preTripRow, "field 'preTripRow'", LinearLayout.class);
    target.outeYardRow = Utils.findRequiredViewAsType(source, R.id.outeYardRow, "field 'outeYardRow'", LinearLayout.class);
    target.offloadingBayRow = Utils.findRequiredViewAsType(source, R.id.offloadingBayRow, "field 'offloadingBayRow'", LinearLayout.class);
    target.loadingBayRow = Utils.findRequiredViewAsType(source, R.id.loadingBayRow, "field 'loadingBayRow'", LinearLayout.class);
    target.completeCheckListLayout = Utils.findRequiredViewAsType(source, R.id.complete_checklist_layout, "field 'completeCheckListLayout'", LinearLayout.class);
    target.txtNone = Utils.findRequiredViewAsType(source, R.id.none_text, "field 'txtNone'", TextView.class);
    target.txtPreTripStatus = Utils.findRequiredViewAsType(source, R.id.pretrip_status_txt, "field 'txtPreTripStatus'", TextView.class);
    target.txtOuterYardStatus = Utils.findRequiredViewAsType(source, R.id.outeryard_status_txt, "field 'txtOuterYardStatus'", TextView.class);
    target.txtOffloadingtatus = Utils.findRequiredViewAsType(source, R.id.offloading_status_txt, "field 'txtOffloadingtatus'", TextView.class);
    target.txtLoadingStatus = Utils.findRequiredViewAsType(source, R.id.loading_status_txt, "field 'txtLoadingStatus'", TextView.class);
    target.txtCompleteInfo = Utils.findRequiredViewAsType(source, R.id.complete_info_text, "field 'txtCompleteInfo'", TextView.class);
    target.txtTripStage = Utils.findRequiredViewAsType(source, R.id.trip_stage_txt, "field 'txtTripStage'", TextView.class);
    target.txtPreTripWAF = Utils.findRequiredViewAsType(source, R.id.pretrip_waf_txt, "field 'txtPreTripWAF'", TextView.class);
    target.txtOuterYardWAF = Utils.findRequiredViewAsType(source, R.id.outeryard_waf_txt, "field 'txtOuterYardWAF'", TextView.class);
    target.txtOffloadingWAF = Utils.findRequiredViewAsType(source, R.id.offloading_waf_txt, "field 'txtOffloadingWAF'", TextView.class);
    target.txtLoadingWAF = Utils.findRequiredViewAsType(source, R.id.loading_waf_txt, "field 'txtLoadingWAF'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied and cleared before the fields are nulled, so a repeated call throws
    // instead of touching a released activity.
    IRDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is cleared here; a new binding needs a line in both
    // places.
    target.toolbar = null;
    target.completeChecklistAction = null;
    target.preTripAction = null;
    target.outerYardAction = null;
    target.offloadingBayAction = null;
    target.loadingAction = null;
    target.preTripRow = null;
    target.outeYardRow = null;
    target.offloadingBayRow = null;
    target.loadingBayRow = null;
    target.completeCheckListLayout = null;
    target.txtNone = null;
    target.txtPreTripStatus = null;
    target.txtOuterYardStatus = null;
    target.txtOffloadingtatus = null;
    target.txtLoadingStatus = null;
    target.txtCompleteInfo = null;
    target.txtTripStage = null;
    target.txtPreTripWAF = null;
    target.txtOuterYardWAF = null;
    target.txtOffloadingWAF = null;
    target.txtLoadingWAF = null;
  }
}
