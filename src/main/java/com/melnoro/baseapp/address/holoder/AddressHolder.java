/*
 * Shows one Address as a list row: a check icon for its selected flag, the joined address text,
 * the receiver's name and phone. Butter Knife binds the views and routes clicks to onViewClicked,
 * which dispatches to one of three listeners depending on the tapped view; unset listeners are
 * skipped.
 */
package com.melnoro.baseapp.address.holoder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.address.entity.Address;
import com.melnoro.baseapp.common.view.viewholder.BaseViewHolder;

public class AddressHolder extends BaseViewHolder<Address> {

    @BindView(R.id.img_is_sel)
    ImageView imgIsSel;
    @BindView(R.id.fl_is_sel)
    FrameLayout flIsSel;
    @BindView(R.id.tv_receiver_address)
    TextView tvReceiverAddress;
    @BindView(R.id.tv_receiver_name)
    TextView tvReceiverName;
    @BindView(R.id.tv_receiver_phone)
    TextView tvReceiverPhone;
    @BindView(R.id.fl_edit)
    FrameLayout flEdit;
    @BindView(R.id.tv_del)
    TextView tvDel;
    @BindView(R.id.rl_address_root)
    RelativeLayout rlAddressRoot;

    OnViewHolderClickListener onDelClickListener;
    OnViewHolderClickListener onEditClickListener;

    /**
     * The row layout is inflated with attachToRoot false because the RecyclerView attaches the row
     * itself; parent must be a ViewGroup for the cast.
     */
    public AddressHolder(View parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.address_holder_address, (ViewGroup) parent, false));
    }

    /**
     * The base class stores the item before the views are filled; the icon is picked from the
     * selected flag on every bind, so reused rows never keep a stale check mark.
     */
    @Override
    public void setData(Address address) {
        super.setData(address);
        if (address.isSel()) {
            imgIsSel.setImageDrawable(itemView.getContext().getResources().getDrawable(R.mipmap.check_sel));
        } else {
            imgIsSel.setImageDrawable(itemView.getContext().getResources().getDrawable(R.mipmap.check_nor));
        }
        // The four parts are joined with no separators, so a province, city, area and street value
        // of "A", "B", "C" and "D" shows as "ABCD".
        tvReceiverAddress.setText(address.getProvince() + address.getCity() + address.getArea() + address.getFullAddress());
        tvReceiverName.setText(address.getName());
        tvReceiverPhone.setText(address.getPhone());
    }

    /**
     * A tap on the root row goes to the inherited row listener, while edit and delete taps go to
     * their own listeners, each receiving this holder so the caller can locate the item.
     */
    @OnClick({R.id.fl_edit, R.id.rl_address_root, R.id.tv_del})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_edit:
                if (onEditClickListener != null) {
                    onEditClickListener.onClick(this);
                }
                break;
            case R.id.rl_address_root:
                if (onViewHolderClickListener != null) {
                    onViewHolderClickListener.onClick(this);
                }
                break;
            case R.id.tv_del:
                if (onDelClickListener != null) {
                    onDelClickListener.onClick(this);
                }
                break;
            default:
                break;
        }
    }

    public void setOnDelClickListener(OnViewHolderClickListener onDelClickListener) {
        this.onDelClickListener = onDelClickListener;
    }

    public void setOnEditClickListener(OnViewHolderClickListener onEditClickListener) {
        this.onEditClickListener = onEditClickListener;
    }
}
