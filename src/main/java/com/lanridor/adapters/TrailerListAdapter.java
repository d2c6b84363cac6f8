/*
 * Lists trailers from a caller-supplied list, one row each with a colored "Trailer No:" label, and
 * hands the tapped trailer back through OnTrailerSelectListener. The adapter never changes the
 * list or navigates. What happens on selection is left to the listener passed into the
 * constructor. Rows use the same layout and text view id as the truck list.
 */
package com.lanridor.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanridor.R;
import com.lanridor.truckmodel.TrailerInfo;
import com.lanridor.utils.AppUtils;

import java.util.ArrayList;

public class TrailerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {



    private ArrayList<TrailerInfo> datas = new ArrayList<TrailerInfo>();
    private Context context;
    /**
     * Invoked directly on every row tap, so the constructor must be given a non-null listener.
     */
    private OnTrailerSelectListener trailerSelectListener;



    public TrailerListAdapter(Context context, ArrayList<TrailerInfo> datas, OnTrailerSelectListener trailerSelectListener){
        this.datas = datas;
        this.context = context;
        this.trailerSelectListener = trailerSelectListener;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_category_group, parent, false);

        return new DataHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        DataHolder viewHolder = (DataHolder) holder;
        final TrailerInfo trailerInfo = datas.get(position);


        StringBuilder leadString = new StringBuilder();
        leadString.append("Trailer No: ").append(trailerInfo.getTrailer_no());
        // "Trailer No:" is 11 characters, so the end index 11 colors the label up to and including
        // its colon.
        viewHolder.txtTruckReg.setText(AppUtils.getColoredString(0, 11, leadString.toString(), context));

        // Attached again on each bind so a recycled row reports the trailer now at this position,
        // captured through the final local.
        viewHolder.txtTruckReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                trailerSelectListener.trailerSelect(trailerInfo);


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
     * The caller implements this to receive the chosen TrailerInfo. It is called once per tap and
     * returns nothing to the adapter.
     */
    public interface OnTrailerSelectListener{

        public void trailerSelect(TrailerInfo trailerInfo);

    }
}
