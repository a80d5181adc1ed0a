package org.cyvadex.ios.nav.model;

import org.cyvadex.ios.nav.model.location.Site;

/**
 * 
 * @Description: Internal class to use for default site registration while loading data model during initialization
 *
 */
 class SiteLoaderContext extends GeometryException {
  final SiteCatalogLoader owner; 
  private final Site site;
  
  /**
   * 
   * @param site Site provided we need to use in SiteCatalogLoader to register this site as current site
   */
  SiteLoaderContext(SiteCatalogLoader loader,Site site) {
    
    this.owner = loader;
    this.site = site;
  }
  
  /**
   * @Title:getSite  Return  Site
   * 
   */
  @Override
  public Site getSite() {
    return site;
  }
}
