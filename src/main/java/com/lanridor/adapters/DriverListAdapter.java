/*
 * Lists drivers as tappable rows, each reading "Driver Name: " followed by the driver's name, and
 * hands the tapped DriverInfo to a listener supplied by the caller. The adapter keeps the caller's
 * list and reads it by position on each bind.
 */
package com.lanridor.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanridor.R;
import com.lanridor.truckmodel.DriverInfo;
import com.lanridor.utils.AppUtils;

import java.util.ArrayList;

public class DriverListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list, not a copy; changes the caller makes to it show only after the adapter is
     * notified.
     */
    private ArrayList<DriverInfo> datas = new ArrayList<>();
    private OnDriverSelectListener driverSelectListener;
    private Context context;

    public DriverListAdapter(Context context, ArrayList<DriverInfo> datas, OnDriverSelectListener driverSelectListener) {
        this.datas = datas;
        this.context = context;
        this.driverSelectListener = driverSelectListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_category_group, parent, false);
        return new DataHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DataHolder viewHolder = (DataHolder) holder;
        final DriverInfo driverInfo = datas.get(position);
        StringBuilder leadString = new StringBuilder();
        leadString.append("Driver Name: ").append(driverInfo.getName());

        // The range 0 to 12 spans exactly "Driver Name:" (12 characters), so the range passed to
        // getColoredString ends before the space and the name.
        viewHolder.txtTruckReg.setText(AppUtils.getColoredString(0, 12, leadString.toString(), context));
        viewHolder.txtTruckReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be non-null; it receives the DriverInfo that was bound at this
                // position.
                driverSelectListener.driverSelect(driverInfo);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public interface OnDriverSelectListener {
        public void driverSelect(DriverInfo driverInfo);
    }

    public class DataHolder extends RecyclerView.ViewHolder {

        TextView txtTruckReg;

        public DataHolder(View itemView) {
            super(itemView);
            txtTruckReg = itemView.findViewById(R.id.list_item_truck_name);
        }
    }

}
