/*
 * Shows ShellAppVM entries in a RecyclerView as cells with a display name and an icon loaded
 * through Universal Image Loader, and opens ShellAppActivity when a cell is tapped. The rows do
 * not get their own listeners: onBindViewHolder stores each row's view model as the root view's
 * tag, and one shared click listener reads it back. The tapped view model reaches the next screen
 * as a JSON string in the "service-shell-vm" extra.
 */
package com.elvovan.rbapps.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elvovan.rbapps.R;
import com.elvovan.rbapps.ShellAppActivity;
import com.elvovan.rbapps.model.ShellAppVM;

import java.text.SimpleDateFormat;
import java.util.List;

public class ServiceShellAdapter extends RecyclerView.Adapter<ServiceShellAdapter.ViewHolder> {

  private Activity mActivity;
  private Context mContext;
  private LayoutInflater mInflater;
  private List<ShellAppVM> mDataset;
  private SimpleDateFormat mDateFormat;
  private SimpleDateFormat mDateFormatTime;

  public ServiceShellAdapter(Activity activity, List<ShellAppVM> cellGroups) {
    this.mActivity = activity;
    this.mContext = this.mActivity;
    this.mInflater = LayoutInflater.from(this.mActivity);
    this.mDataset = cellGroups;
    this.mDateFormat = new SimpleDateFormat("dd/MM/yyyy");
    this.mDateFormatTime = new SimpleDateFormat("hh:mm a");
  }

  public void updatedItem(ShellAppVM vm) {
      for (ShellAppVM it : mDataset) {
      }
  }

  @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View shellView = mInflater.inflate(R.layout.item_service_shell_cell, parent, false);
      return new ViewHolder(shellView);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
      final ShellAppVM item = mDataset.get(position);
      // displayName and iconUrl are holder objects, so the current values are read with get() at
      // bind time.
      holder.mDisplayName.setText(item.displayName.get());

      // Icons are cached both in memory and on disk, so a re-bound cell can show its icon without
      // fetching it again.
      DisplayImageOptions options =
              new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
      ImageLoader.getInstance().displayImage(item.iconUrl.get(), holder.mIcon, options);

      // The tag is reset on every bind so that a recycled view always points at its current item
      // when it is clicked.
      holder.mRoot.setTag(item);
      holder.mRoot.setOnClickListener(mRootClickListener);
  }

  @Override
  public int getItemCount() {
    return mDataset.size();
  }

  /** ViewHolder */
  static class ViewHolder extends RecyclerView.ViewHolder {

      private View mRoot;
      private TextView mDisplayName;
      private ImageView mIcon;

      private ViewHolder(View root) {
          super(root);
          mRoot = root;
          mDisplayName = mRoot.findViewById(R.id.displayName);
          mIcon = mRoot.findViewById(R.id.icon);
      }
  }

    /**
     * One listener is shared by all rows. A view whose tag is null is ignored, and a tag of any
     * other type would fail the cast.
     */
    private View.OnClickListener mRootClickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            ShellAppVM vm = (ShellAppVM) v.getTag();
            if (vm != null) {
                Intent intent = new Intent(mContext, ShellAppActivity.class);
                // The whole view model is serialized with toJsonObject(), so the receiving
                // activity has to rebuild it from that string.
                intent.putExtra("service-shell-vm", vm.toJsonObject().toString());
                mContext.startActivity(intent);
            }
        }
    };
}
