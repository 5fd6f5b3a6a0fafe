/*
 * Builds an IncomeExpendStatementHolder for every row and ignores viewType, so every row in the
 * statement list uses the same holder class.
 */
package com.melnoro.baseapp.personal.adapter;

import android.view.ViewGroup;

import com.melnoro.baseapp.common.adapter.BaseRcvAdapter;
import com.melnoro.baseapp.common.view.viewholder.BaseViewHolder;
import com.melnoro.baseapp.personal.holder.IncomeExpendStatementHolder;

public class IncomeExpendStatementAdapter extends BaseRcvAdapter {
    @Override
    protected BaseViewHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        return new IncomeExpendStatementHolder(parent);
    }
}
