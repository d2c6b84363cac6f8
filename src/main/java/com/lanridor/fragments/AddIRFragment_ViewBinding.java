/*
 * Connects AddIRFragment's bound fields to the views of an inflated layout and clears them again.
 * The constructor finds each of the seven views by id in source, checks its class and writes it
 * into the matching field of the target. unbind nulls the same fields. It works only once, and a
 * second call throws.
 */
package com.lanridor.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanridor.R;

public class AddIRFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs; null after that marks the bindings as cleared.
   */
  private AddIRFragment target;

  @UiThread
  public AddIRFragment_ViewBinding(AddIRFragment target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class throws here, so the layout must contain all seven
    // views with these types.
    target.pickTruckBtn = Utils.findRequiredViewAsType(source, R.id.item_pick_truck, "field 'pickTruckBtn'", LinearLayout.class);
    target.pickTrailerBtn = Utils.findRequiredViewAsType(source, R.id.item_pick_trailer, "field 'pickTrailerBtn'", LinearLayout.class);
    target.pickDriverBtn = Utils.findRequiredViewAsType(source, R.id.item_pick_driver, "field 'pickDriverBtn'", LinearLayout.class);
    target.txtPickTruck = Utils.findRequiredViewAsType(source, R.id.txt_pick_truck, "field 'txtPickTruck'", TextView.class);
    target.txtPickTrailer = Utils.findRequiredViewAsType(source, R.id.txt_pick_trailer, "field 'txtPickTrailer'", TextView.class);
    target.txtPickDriver = Utils.findRequiredViewAsType(source, R.id.txt_pick_driver, "field 'txtPickDriver'", TextView.class);
    target.startBtn = Utils.findRequiredViewAsType(source, R.id.startBtn, "field 'startBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddIRFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so that a repeated unbind fails the check above.
    this.target = null;

    target.pickTruckBtn = null;
    target.pickTrailerBtn = null;
    target.pickDriverBtn = null;
    target.txtPickTruck = null;
    target.txtPickTrailer = null;
    target.txtPickDriver = null;
    target.startBtn = null;
  }
}
