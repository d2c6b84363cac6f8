/*
 * Shows each pre-trip inspection question with three check boxes for yes, maybe and no, and writes
 * the tapped choice back into the PreInspectionInfo held in the caller's list. Binding ticks only
 * the box that matches the stored answer, and a tap sets the answer and then rebinds every row, so
 * the three boxes act as a single choice. Unanswered rows show an error line once the hosting
 * activity's isFinishClicked flag is set. getDatas returns the same list, so the activity can read
 * the answers back.
 */
package com.lanridor.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanridor.PreInspectionModel.PreInspectionInfo;
import com.lanridor.R;
import com.lanridor.activity.PreTripInspectionListActivity;
import com.lanridor.utils.AppConstant;
import com.lanridor.utils.AppUtils;

import java.util.ArrayList;

public class PreTripListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared with the caller and updated in place by the click handlers.
     */
    private ArrayList<PreInspectionInfo> datas = new ArrayList<>();
    private Context context;

    public PreTripListAdapter(Context context, ArrayList<PreInspectionInfo> datas) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pre_inspection_list, parent, false);
        return new DataHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final DataHolder viewHolder = (DataHolder) holder;
        PreInspectionInfo preInspectionInfo = datas.get(position);
        viewHolder.txtQuestions.setText(preInspectionInfo.getValue());
        // An empty answer unticks all three boxes explicitly, because a recycled row may still
        // show a previous row's ticks.
        if (AppUtils.isStringEmpty(preInspectionInfo.getAnswer())) {
            // The context must be a PreTripInspectionListActivity here, or the cast throws
            // ClassCastException; the cast is only evaluated for rows with an empty answer.
            if (((PreTripInspectionListActivity) context).isFinishClicked) {
                viewHolder.txtItemError.setVisibility(View.VISIBLE);
            }
            ((CheckBox) viewHolder.itemView.findViewById(R.id.select_yes)).setChecked(false);
            ((CheckBox) viewHolder.itemView.findViewById(R.id.select_maybe)).setChecked(false);
            ((CheckBox) viewHolder.itemView.findViewById(R.id.select_no)).setChecked(false);
        } else {
            // Any stored answer hides the error line again, so a row flagged after finish clears
            // once it is answered.
            viewHolder.txtItemError.setVisibility(View.GONE);
            if (preInspectionInfo.getAnswer().equals(AppConstant.ANSWER_YES)) {
                ((CheckBox) viewHolder.itemView.findViewById(R.id.select_yes)).setChecked(true);
                ((CheckBox) viewHolder.itemView.findViewById(R.id.select_maybe)).setChecked(false);
                ((CheckBox) viewHolder.itemView.findViewById(R.id.select_no)).setChecked(false);
            } else if (preInspectionInfo.getAnswer().equals(AppConstant.ANSWER_MAYBE)) {
                ((CheckBox) viewHolder.itemView.findViewById(R.id.select_maybe)).setChecked(true);
                ((CheckBox) viewHolder.itemView.findViewById(R.id.select_yes)).setChecked(false);
                ((CheckBox) viewHolder.itemView.findViewById(R.id.select_no)).setChecked(false);
            } else if (preInspectionInfo.getAnswer().equals(AppConstant.ANSWER_NO)) {
                ((CheckBox) viewHolder.itemView.findViewById(R.id.select_no)).setChecked(true);
                ((CheckBox) viewHolder.itemView.findViewById(R.id.select_maybe)).setChecked(false);
                ((CheckBox) viewHolder.itemView.findViewById(R.id.select_yes)).setChecked(false);
            }
        }
        // Listeners are reattached on every bind, so the captured position matches the row as last
        // bound, and notifyDataSetChanged rebinds all rows, which unticks the box chosen before.
        // Example: with the answer set to yes, tapping no calls setAnswer(ANSWER_NO), and the
        // rebind then ticks only select_no.
        viewHolder.itemView.findViewById(R.id.select_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datas.get(position).setAnswer(AppConstant.ANSWER_YES);
                notifyDataSetChanged();
            }
        });

        viewHolder.itemView.findViewById(R.id.select_maybe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datas.get(position).setAnswer(AppConstant.ANSWER_MAYBE);
                notifyDataSetChanged();
            }
        });

        viewHolder.itemView.findViewById(R.id.select_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datas.get(position).setAnswer(AppConstant.ANSWER_NO);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Returns the live list, not a copy, so the caller sees every answer set by taps.
     */
    public ArrayList<PreInspectionInfo> getDatas() {
        return datas;
    }

    public class DataHolder extends RecyclerView.ViewHolder {

        TextView txtQuestions, txtItemError;
        RadioGroup answerGroup;
        RadioButton radioYes, radioNo, radioMaybe;

        public DataHolder(View itemView) {
            super(itemView);
            txtQuestions = itemView.findViewById(R.id.list_item_questions);
            answerGroup = itemView.findViewById(R.id.answer_group);
            txtItemError = itemView.findViewById(R.id.list_item_error);
        }
    }
}
