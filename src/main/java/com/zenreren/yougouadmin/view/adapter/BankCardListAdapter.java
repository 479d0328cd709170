/*
 * Shows one bank card per row: bank name, card number and holder nickname from the BankCard at
 * that position. Views are looked up with findViewById once per inflated row and cached in a
 * ViewHolder kept as the view tag.
 */
package com.zenreren.yougouadmin.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenreren.yougouadmin.R;
import com.zenreren.yougouadmin.model.entity.BankCard;

import java.util.List;

/**
 * 银行卡列表：每行开户行、卡号、持卡人。
 */
public class BankCardListAdapter extends ListBaseAdapter<BankCard> {
    public BankCardListAdapter(Context context, List<BankCard> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bank_card_list, parent, false);
            // Lookups happen only for newly inflated views; recycled rows take the holder from the
            // tag and only get new text.
            holder = new ViewHolder();
            holder.tvBankName = convertView.findViewById(R.id.tv_bank_name);
            holder.tvCard = convertView.findViewById(R.id.tv_card);
            holder.tvNickname = convertView.findViewById(R.id.tv_nickname);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BankCard bankCard = list.get(position);
        holder.tvBankName.setText(bankCard.getName());
        holder.tvCard.setText(bankCard.getCard());
        holder.tvNickname.setText(bankCard.getNickname());
        return convertView;
    }

    static class ViewHolder {
        TextView tvBankName;
        TextView tvCard;
        TextView tvNickname;
    }
}
