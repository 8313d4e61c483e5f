/*
 * Lists every A/B test value from IxtafenABTest and lets a tapped parameter be edited in a reused
 * ABTestEditDialog. Control runs from tap to the adapter listener, then to showEditDialog, then on
 * confirm to saveValue. saveValue stores the new value through ABTestHelper, patches the in-memory
 * value and rebinds only that row.
 */
package com.ixtafen.lib.ui.config;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtafen.lib.config.IxtafenABTest;
import com.ixtafen.lib.config.abtest.info.ABParameterInfo;
import com.ixtafen.lib.config.abtest.info.ABValueInfo;

import java.util.ArrayList;
import java.util.List;

public class IABTestActivity extends AppCompatActivity {

    public final List<ABValueInfo> valueList = new ArrayList<>();
    public final ABHistoryAdapter adapter = new ABHistoryAdapter(valueList);
    public ABTestEditDialog editDialog;

    private void onCloseClick(View view) {
        finish();
    }

    /**
     * index is the row position captured at tap time; after the map update, notifyItemChanged
     * makes that row's bind rebuild its parameter list with newValue.
     */
    private void saveValue(ABValueInfo value, ABParameterInfo parameter, int index, String newValue) {
        com.ixtafen.lib.config.ABTestHelper.setParameter(value.name, parameter.key, newValue);
        valueList.get(index).parameterMap.put(parameter.key, newValue);
        adapter.notifyItemChanged(index);
    }

    public final synchronized void showEditDialog(int position, ABValueInfo value, ABParameterInfo parameter) {
        if (editDialog == null) {
            editDialog = new ABTestEditDialog(this);
        }
        // The listener is replaced on every call, so a confirm saves to the most recently tapped
        // row and parameter even though the dialog instance is reused.
        editDialog.setOnConfirmListener(data -> {
            saveValue(value, parameter, position, data);
        });
        editDialog.showWithData(parameter.value);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abtest_main_layout);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.setListener((index, value, parameter) -> {
            showEditDialog(index, value, parameter);
        });
        valueList.addAll(IxtafenABTest.getAllTest());
        // Announces the rows just appended to valueList; for example 5 tests become an insert of
        // positions 0 to 4.
        adapter.notifyItemRangeInserted(0, valueList.size());
        View ivBlack = findViewById(R.id.ivBlack);
        ivBlack.setOnClickListener(this::onCloseClick);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the dialog and drops the reference so a later showEditDialog builds a fresh one.
        if (editDialog != null) editDialog.dismiss();
        editDialog = null;
    }
}
