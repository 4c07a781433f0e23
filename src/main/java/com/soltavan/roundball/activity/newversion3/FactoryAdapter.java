/*
 * Binds a list of FactoryInfo entries to RecyclerView rows, each row showing an entry's Wi-Fi name
 * and company. Row clicks reach the OnItemClickListener through a FactoryItemClickListener
 * attached when a holder is created. That helper reads the factories and listener fields directly.
 * The listener must therefore be set before rows are created, because holders created while it is
 * null get no click handler and only a log line.
 */
package com.soltavan.roundball.activity.newversion3;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltavan.roundBall.R;

import app.core.base.util.Logger;

import java.util.List;

public class FactoryAdapter extends RecyclerView.Adapter<FactoryAdapter.FactoryViewHolder> {

    List<FactoryInfo> factories;
    OnItemClickListener listener;

    public FactoryAdapter(List<FactoryInfo> factories) {
        this.factories = factories;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return factories == null ? 0 : factories.size();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public FactoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_factory_list, viewGroup, false);
        FactoryViewHolder viewHolder = new FactoryViewHolder(itemView);
        if (listener != null) {
            itemView.setOnClickListener(new FactoryItemClickListener(this, viewHolder));
        } else {
            Logger.print("listener is null");
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(FactoryViewHolder viewHolder, int i) {
        FactoryInfo factory = factories.get(i);
        // The Wi-Fi name goes into the view found by the robot_type id, and the company goes into
        // the factory_name view.
        viewHolder.typeText.setText(factory.getWifiName());
        viewHolder.nameText.setText(factory.getCompany());
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, FactoryInfo factoryInfo);
    }

    public static class FactoryViewHolder extends  RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView typeText;
        public TextView nameText;
        public FactoryViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.factory_icon);
            nameText = (TextView) itemView.findViewById(R.id.factory_name);
            typeText = (TextView) itemView.findViewById(R.id.robot_type);
        }
    }
}
