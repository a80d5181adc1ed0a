/*
 * Binds the map fragment layout: a Mapbox map view and a recycler view for stations, inside a
 * ConstraintLayout root. inflate builds the tree from R.layout.fragment_map and passes it to bind.
 * bind finds the two children by ID and throws a NullPointerException naming whichever one is
 * missing first. The root is exposed twice, through getRoot and through the parentMap field.
 */
package com.zallanex.ladguide2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mapbox.mapboxsdk.maps.MapView;
import com.zallanex.ladguide2.R;

public final class FragmentMapBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Only located by bind; no map setup or lifecycle calls happen in this class.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final ConstraintLayout parentMap;

  @NonNull
  public final RecyclerView recyclerviewMapStations;

  private FragmentMapBinding(@NonNull ConstraintLayout rootView, @NonNull MapView mapView,
      @NonNull ConstraintLayout parentMap,
      @NonNull RecyclerView recyclerviewMapStations) {
    this.rootView = rootView;
    this.mapView = mapView;
    this.parentMap = parentMap;
    this.recyclerviewMapStations = recyclerviewMapStations;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, provides layout params; attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMapBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked before the root cast, so a missing map view is reported even if the root has the
      // wrong type.
      id = R.id.map_view;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      // The root view itself is the parent_map layout
      ConstraintLayout parentMap = (ConstraintLayout) rootView;

      // id is set again after the root cast so that a missing recycler view is reported under its
      // own name, not map_view.
      id = R.id.recyclerview_map_stations;
      RecyclerView recyclerviewMapStations = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewMapStations == null) {
        break missingId;
      }

      // parentMap and the first argument are the same object, so getRoot() and parentMap always
      // refer to one view.
      return new FragmentMapBinding((ConstraintLayout) rootView, mapView, parentMap,
          recyclerviewMapStations);
    }
    // Names the failed lookup, either map_view or recyclerview_map_stations.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
