/*
 * Fills one row per search-result record from a caller-supplied list, labeling load ID, driver,
 * truck and trailer each with a colored prefix. The user role, read from AppPrefs on each bind,
 * decides the action button's caption and whether the button shows at all. Tapping the row or the
 * button opens IRDetailActivity with the record and a flag marking the launch as coming from
 * search. Row holders are recycled, so every bind resets visibility, text and click listeners for
 * the current position.
 */
package com.lanridor.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanridor.R;
import com.lanridor.activity.IRDetailActivity;
import com.lanridor.recordsmodel.RecordInfo;
import com.lanridor.utils.AppPrefs;
import com.lanridor.utils.AppUtils;

import java.util.ArrayList;

/**This adapter is used for manipulate the list of record items found by a search.
 * */
public class SearchRecordsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {





    /**
     * Replaced by the constructor argument, which is held by reference, so getItemCount reports
     * the caller's list size.
     */
    private ArrayList<RecordInfo> datas = new ArrayList<>();
    private Context context;


    public SearchRecordsAdapter(Context context, ArrayList<RecordInfo> datas){
        this.datas = datas;
        this.context = context;

    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing the parent with attachToRoot false gives the row layout params from the
        // RecyclerView but leaves attaching it to the RecyclerView itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recordinfo_list_adapter, parent, false);

        return new DataHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final DataHolder viewHolder = (DataHolder) holder;
        final RecordInfo recordInfo = datas.get(position);
        // Hidden on every bind so a recycled row never shows the status line.
        viewHolder.txtStatus.setVisibility(View.GONE);

        StringBuilder leadString = new StringBuilder();
        leadString.append("Load ID: ").append(recordInfo.getId());
        // The end index equals the label length: "Load ID:" has 8 characters, "Driver:" 7,
        // "Truck:" 6 and "Trailer:" 8, so each prefix is colored through its colon and the value
        // after the space is not.
        viewHolder.txtLeadId.setText(AppUtils.getColoredString(0, 8, leadString.toString(), context));

        StringBuilder driverString = new StringBuilder();
        driverString.append("Driver: ").append(recordInfo.getDriver());
        viewHolder.txtDriverName.setText(AppUtils.getColoredString(0, 7, driverString.toString(), context));

        StringBuilder truckString = new StringBuilder();
        truckString.append("Truck: ").append(recordInfo.getVehicle());
        viewHolder.txtTruck.setText(AppUtils.getColoredString(0, 6, truckString.toString(), context));

        StringBuilder trailerString = new StringBuilder();
        trailerString.append("Trailer: ").append(recordInfo.getTrailer());
        viewHolder.txtTrailer.setText(AppUtils.getColoredString(0, 8, trailerString.toString(), context));




        // The role is compared ignoring case, but the WAF flag must be exactly the string "1". For
        // example, role "Workshop" with has_waf "1" gives "Complete\nWAF", while has_waf "0" or
        // any other role gives "Action\nRequired". The newline splits the caption over two lines.
        if(AppPrefs.getUserRole(context).equalsIgnoreCase("workshop") && recordInfo.getHas_waf().equals("1")){
            viewHolder.actionBtn.setText("Complete\nWAF");
        } else{
            viewHolder.actionBtn.setText("Action\nRequired");
        }



        // The action button is only shown when the record is at the current user's stage
        if (AppPrefs.getUserRole(context).equalsIgnoreCase(recordInfo.getStage())) {
            viewHolder.actionBtn.setVisibility(View.VISIBLE);
        }else {
            // Both branches set visibility because a recycled holder may still be VISIBLE from an
            // earlier record. For example, role "driver" with stage "Driver" shows the button, and
            // stage "workshop" for that user hides it.
            viewHolder.actionBtn.setVisibility(View.GONE);
        }

        // Attached again on each bind so the click captures this position's record rather than the
        // one a recycled holder showed before.
        viewHolder.recordRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent irdetail = new Intent(context, IRDetailActivity.class);
                // The record travels as an Intent extra, so RecordInfo must be Serializable or
                // Parcelable. "fromsearch" set to true tells the detail screen it was opened from
                // search.
                irdetail.putExtra("recordinfo", recordInfo);
                irdetail.putExtra("fromsearch", true);
                context.startActivity(irdetail);
            }
        });

        // Does the same as tapping the row, so both paths open the same detail screen with the
        // same extras.
        viewHolder.actionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent irdetail = new Intent(context, IRDetailActivity.class);
                irdetail.putExtra("recordinfo", recordInfo);
                irdetail.putExtra("fromsearch", true);
                context.startActivity(irdetail);
            }
        });

    }



    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Looks up each child view once when a row is inflated, so binds reuse these fields instead of
     * searching the view tree again.
     */
    public class DataHolder extends RecyclerView.ViewHolder{

        TextView txtDriverName;
        TextView txtLeadId;
        TextView txtCreatedAt;
        TextView txtUpdatedAt;
        Button actionBtn;
        RelativeLayout recordRow;
        TextView txtStatus;
        TextView txtTruck;
        TextView txtTrailer;

        public DataHolder(View itemView) {
            super(itemView);

            txtDriverName = itemView.findViewById(R.id.txt_drivername);
            txtLeadId = itemView.findViewById(R.id.txt_leadid);
            txtCreatedAt = itemView.findViewById(R.id.txt_createdAt);
            txtUpdatedAt = itemView.findViewById(R.id.txt_updatedAt);
            actionBtn = itemView.findViewById(R.id.action_button);
            recordRow = itemView.findViewById(R.id.record_row);
            txtStatus = itemView.findViewById(R.id.txt_status);
            txtTruck = itemView.findViewById(R.id.txt_truck);
            txtTrailer = itemView.findViewById(R.id.txt_trailer);

        }
    }
}
