/*
 * Lists contact search results with a selection control per row. setData replaces the list;
 * binding shows the user name and sets the control's background from the contact's selected flag,
 * so the picture follows the data when rows are recycled. Tapping the control marks the contact
 * selected, updates its background at once and passes the contact to the listener from the
 * constructor.
 */
package com.lanlador.im.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.shuoim.R;
import com.lanlador.im.module.response.ContactsBean;

import java.util.ArrayList;
import java.util.List;

public class MailListSearchContentAdapter extends RecyclerView.Adapter<MailListSearchContentAdapter.ViewHolder> {

    private List<ContactsBean> mListData = new ArrayList<>();
    private Context mContex;
    private LayoutInflater mInflater;

    private ISearchContenItemSeleteClickListener listener;

    public MailListSearchContentAdapter(Context context, ISearchContenItemSeleteClickListener listener) {
        mContex = context;
        this.listener = listener;
        mInflater = LayoutInflater.from(mContex);
    }

    public void setData(List<ContactsBean> mListData) {
        this.mListData = mListData;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(mInflater.inflate(R.layout.item_mail_list_search_content, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ContactsBean userBean = mListData.get(position);
        holder.tvName.setText(userBean.getUserName());

        // The background image stands for the selected state here, not the CheckBox's own checked
        // state.
        if (userBean.isSelete()) {
            holder.ivSelete.setBackgroundResource(R.mipmap.choice_circular_selection_ic);
        } else {
            holder.ivSelete.setBackgroundResource(R.mipmap.choice_circular_normal_ic);
        }

        // The handler only ever selects: tapping an already selected contact sets the same
        // background and flag again and calls the listener again.
        holder.ivSelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setBackgroundResource(R.mipmap.choice_circular_selection_ic);
                userBean.setSelete(true);
                // The listener may be null; the contact stays marked selected in that case.
                if (listener != null) {
                    listener.onContentSeleteListener(userBean);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        CheckBox ivSelete;
        TextView tvName;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivSelete = itemView.findViewById(R.id.contact_choose_cb);
            tvName = itemView.findViewById(R.id.contacts_organization_item_name_tv);

        }
    }

    /**
     * Called with the contact after its selected flag has been set to true.
     */
    public interface ISearchContenItemSeleteClickListener {
        void onContentSeleteListener(ContactsBean contactsBean);
    }


}
