/*
 * Shows a list of NotificationDB records in a RecyclerView, one card per record with a title, a
 * message and an optional timestamp. onCreateViewHolder inflates the notification_raw layout, and
 * the ViewHolder finds its child views once. onBindViewHolder then fills those views from the
 * record at the given position and attaches a tap handler. A tap opens EpodView with the record's
 * payload, but only when the payload is non-empty. The constructor keeps the caller's list as
 * given, so getItemCount and binding read whatever that list holds when they run.
 */
package com.elvovan.rbapps.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.elvovan.rbapps.EpodView;
import com.elvovan.rbapps.R;
import com.elvovan.rbapps.db.NotificationDB;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

  private Activity mActivity;
  private Context mContext;
  private LayoutInflater mInflater;
  private List<NotificationDB> mDataset;
  private SimpleDateFormat mDateFormat;
  private SimpleDateFormat mDateFormatTime;

  public NotificationAdapter(Activity activity, List<NotificationDB> cellGroups) {
    Log.i("db_size", " Reach In Adapter");
    this.mActivity = activity;
    // The activity also serves as the Context that the click handlers use to start EpodView.
    this.mContext = this.mActivity;
    this.mInflater = LayoutInflater.from(this.mActivity);
    this.mDataset = cellGroups;
    this.mDateFormat = new SimpleDateFormat("dd/MM/yyyy");
    this.mDateFormatTime = new SimpleDateFormat("hh:mm a");
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View shellView = mInflater.inflate(R.layout.notification_raw, parent, false);
    return new ViewHolder(shellView);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    final NotificationDB item = mDataset.get(position);
    Log.i("db_size", item.getTitle() + " In Adapter " + position);
    holder.mTitle.setText(item.getTitle());
    holder.mDescription.setText(item.getMsg());
    Log.i("noti_date", item.getDate() + " Date");
    // A stored date of 0 means there is no timestamp, so the row is hidden with GONE and takes no
    // space. Both branches set visibility explicitly because a recycled holder may still carry the
    // previous row's state.
    if (item.getDate() != 0) {
      // The value is read as epoch milliseconds. 'hh' with 'a' gives a 12-hour clock with an AM/PM
      // marker, so 14:05 on 3 March renders as "03-03-yyyy 02:05 PM" with the year filled in.
      SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
      Date d = new Date(item.getDate());
      String stringEpoch = sdf.format(d);
      holder.mDate.setText(stringEpoch);
      holder.mDate.setVisibility(View.VISIBLE);

    } else {
      holder.mDate.setVisibility(View.GONE);
    }
    // A new listener that captures this row's item is set on every bind, so a recycled card never
    // opens an earlier row's payload.
    holder.mCard.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A null or empty payload makes the tap do nothing.
        if (item.getPayLoad() != null && !item.getPayLoad().equals("")) {
          Intent intent = new Intent(mContext, EpodView.class);
          intent.putExtra("payload", item.getPayLoad());
          mContext.startActivity(intent);
        }
      }
    });

  }

  @Override
  public int getItemCount() {
    return mDataset.size();
  }

  /**
   * ViewHolder
   */
  static class ViewHolder extends RecyclerView.ViewHolder {

    public View mRoot;
    public TextView mTitle;
    public TextView mDescription;
    public TextView mDate;
    public CardView mCard;

    /**
     * Each view is looked up here once per inflated row, so binding only has to set text and
     * visibility.
     */
    public ViewHolder(View root) {
      super(root);
      mRoot = root;
      mTitle = mRoot.findViewById(R.id.title);
      mDescription = mRoot.findViewById(R.id.description);
      mDate = mRoot.findViewById(R.id.date);
      mCard = mRoot.findViewById(R.id.card);

    }
  }
}
