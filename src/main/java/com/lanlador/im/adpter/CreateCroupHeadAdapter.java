/*
 * Lists the contacts currently chosen for a new group as small removable heads. setData replaces
 * the list; each bound row shows the contact's name and wires its delete icon so that a tap first
 * calls the listener given to the constructor and then posts a DeleteChoiceContactEven carrying
 * the same contact on the default EventBus, so other subscribers learn of the removal as well.
 */
package com.lanlador.im.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.shuoim.R;
import com.lanlador.im.dao.ContactDao;
import com.lanlador.im.module.evenBean.DeleteChoiceContactEven;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CreateCroupHeadAdapter extends RecyclerView.Adapter<CreateCroupHeadAdapter.ViewHolder> {


    private List<ContactDao> mListData = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Receives delete taps; when it is null, taps do nothing at all.
     */
    private ISearchHeadItemDeleteListener listener;


    public CreateCroupHeadAdapter(Context context, ISearchHeadItemDeleteListener listener) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.listener = listener;
    }

    public void setData(List<ContactDao> mListData) {
        this.mListData = mListData;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(mInflater.inflate(R.layout.item_mail_list_search_head, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ContactDao userBean = mListData.get(position);
        holder.tvName.setText(userBean.name);
        // The click handler captures this row's contact, so a recycled holder gets a fresh handler
        // on each bind instead of keeping the previous contact.
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is posted only when a listener exists, so both notifications happen
                // together or not at all.
                if (listener != null) {
                    listener.onHeadItemDeleteListener(userBean);

                    DeleteChoiceContactEven contactsEven = new DeleteChoiceContactEven();
                    contactsEven.contactsBean = userBean;
                    EventBus.getDefault().post(contactsEven);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivDelete;
        TextView tvName;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivDelete = itemView.findViewById(R.id.iv_delete);
            tvName = itemView.findViewById(R.id.contacts_organization_item_name_tv);

        }
    }

    /**
     * Called with the contact whose delete icon was tapped, before the EventBus event is posted.
     */
    public interface ISearchHeadItemDeleteListener {
        void onHeadItemDeleteListener(ContactDao contactsBean);
    }
}
