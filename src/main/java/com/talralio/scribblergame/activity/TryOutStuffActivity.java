package com.talralio.scribblergame.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talralio.scribblergame.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

/**
 * Sets the recycler view to a horizontal layout with reverse layout on, so items
 * start from the end edge.
 */
public final class TryOutStuffActivity extends AppCompatActivity
{
    public HashMap viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tryoutstuff);
        int recyclerViewId = R.id.recycler_view;
        // Cached view lookup by id
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        // A null result is cached as well, so a missing id is looked up again on the next call.
        View view = (View) viewCache.get(recyclerViewId);
        if (view == null) {
            view = findViewById(recyclerViewId);
            viewCache.put(recyclerViewId, view);
        }
        ((RecyclerView) view).setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));
    }
}
