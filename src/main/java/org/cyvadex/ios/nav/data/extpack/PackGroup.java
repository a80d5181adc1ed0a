package org.cyvadex.ios.nav.data.extpack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.cyvadex.ios.nav.data.Data;

public class PackGroup implements Serializable {

  static final long serialVersionUID = 2L;

  private List<ExtendedMeasurementPack> packs;

  private final List<Data> dataList = new ArrayList<Data>(2);

  /**
   * Returns measurement packs of a trail.
   * 
   * @return the packs of the PackGroup object.
   */
  public List<ExtendedMeasurementPack> getPacks() {
    return packs;
  }

  /**
   * Sets measurement packs of a trail.
   * 
   * @param packs
   *          the packs to set
   */
  public void setPacks(List<ExtendedMeasurementPack> packs) {
    this.packs = packs;
  }

  /**
   * Adds a {@link Data} object to the data group.
   * 
   * @param data
   *          The data object to add.
   */
  public void addData(Data data) {

    dataList.add(data);

  }

}
