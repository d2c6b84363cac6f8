/*
 * Shows a read-only list of inspection questions with their recorded answers, one row per
 * PreInspectionInfo in the caller's list. Each bind sets the question from getValue and the answer
 * text that AppUtils.getAnswer produces from the stored answer; rows have no click handling.
 */
package com.lanridor.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanridor.PreInspectionModel.PreInspectionInfo;
import com.lanridor.R;
import com.lanridor.utils.AppUtils;

import java.util.ArrayList;

public class MaybeNoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<PreInspectionInfo> datas=new ArrayList<>();
    private Context context;

    public MaybeNoListAdapter(Context context, ArrayList<PreInspectionInfo> datas) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.maybe_no_list, parent, false);
        return new DataHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DataHolder viewHolder = (DataHolder) holder;
        PreInspectionInfo preInspectionInfo=datas.get(position);
        viewHolder.txtQuestions.setText(preInspectionInfo.getValue());
        // The stored answer is passed through AppUtils.getAnswer rather than set directly, so the
        // row shows whatever text that helper returns for it.
        viewHolder.txtAnswer.setText(AppUtils.getAnswer(preInspectionInfo.getAnswer()));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class DataHolder extends RecyclerView.ViewHolder {

        TextView txtQuestions,txtAnswer;

        public DataHolder(View itemView) {
            super(itemView);
            txtQuestions=itemView.findViewById(R.id.list_item_questions);
            txtAnswer=itemView.findViewById(R.id.list_item_answer);
        }
    }
}
