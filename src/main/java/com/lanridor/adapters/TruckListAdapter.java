/*
 * Lists trucks from a caller-supplied list with a colored "Truck Reg:" label and reports the
 * tapped truck through OnTruckSelectListener. It works like the trailer list, with the same row
 * layout and text view. Selection is handled entirely by the listener given at construction, and
 * the adapter never changes its list.
 */
package com.lanridor.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanridor.R;
import com.lanridor.truckmodel.TruckInfo;
import com.lanridor.utils.AppUtils;

import java.util.ArrayList;

public class TruckListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<TruckInfo> datas = new ArrayList<TruckInfo>();
    private Context context;
    private OnTruckSelectListener truckSelectListener;



    public TruckListAdapter(Context context, ArrayList<TruckInfo> datas, OnTruckSelectListener truckSelectListener){
        this.datas = datas;
        this.context = context;
        this.truckSelectListener = truckSelectListener;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_category_group, parent, false);

        return new DataHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        DataHolder viewHolder = (DataHolder) holder;
        final TruckInfo truckInfo = datas.get(position);


        StringBuilder leadString = new StringBuilder();
        leadString.append("Truck Reg: ").append(truckInfo.getReg_no());
        // "Truck Reg:" has 10 characters, so ending the color at index 10 covers the label through
        // its colon and leaves the registration number uncolored.
        viewHolder.txtTruckReg.setText(AppUtils.getColoredString(0, 10, leadString.toString(), context));

        // Attached again on each bind so a recycled row passes the truck now at this position, not
        // one from an earlier bind.
        viewHolder.txtTruckReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                truckSelectListener.truckSelect(truckInfo);


            }
        });


    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class DataHolder extends RecyclerView.ViewHolder{

        TextView txtTruckReg;

        public DataHolder(View itemView) {
            super(itemView);

            txtTruckReg = itemView.findViewById(R.id.list_item_truck_name);

        }
    }

    /**
     * The caller implements this to act on the chosen truck. It is invoked once per tap with that
     * row's TruckInfo.
     */
    public interface OnTruckSelectListener{

        public void truckSelect(TruckInfo truckInfo);

    }

}
