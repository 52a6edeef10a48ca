/*
 * Declares the views of the saas event list layout as public final fields, plus the list component
 * variable. setComponent is left to the subclass, which must store into mComponent for
 * getComponent to return it.
 */
package biz.i20.campuzcore.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Views of layout component_saas_event_list, the type its users see; ComponentSaasEventListBinding2 is the one built for it.
 */
public abstract class ComponentSaasEventListBinding extends ViewDataBinding {
  public final android.view.View gap;
  public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh;
  public final androidx.recyclerview.widget.RecyclerView list;
  public final ComponentSaasEventListSearchBarBinding searchBar;
  public final ItemProgressBinding progressBar;
  /**
   * Written by the subclass's setComponent and null until one is set.
   */
  protected biz.i20.campuzcore.instance.component.InstanceListComponent mComponent;

  /**
   * _localFieldCount is handed to ViewDataBinding, which sizes its table of observed fields from
   * it.
   */
  protected ComponentSaasEventListBinding(Object _bindingComponent, View _root, int _localFieldCount, android.view.View gap, androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh, androidx.recyclerview.widget.RecyclerView list, ComponentSaasEventListSearchBarBinding searchBar, ItemProgressBinding progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.gap = gap;
    this.swipeRefresh = swipeRefresh;
    this.list = list;
    this.searchBar = searchBar;
    this.progressBar = progressBar;
  }
  public biz.i20.campuzcore.instance.component.InstanceListComponent getComponent() {
    return mComponent;
  }
  public abstract void setComponent(biz.i20.campuzcore.instance.component.InstanceListComponent component);
}
