package com.zallanex.ladguide2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.PopupMenu;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.ActivityNavigator;
import androidx.navigation.NavAction;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.DialogFragmentNavigator;
import androidx.navigation.fragment.FragmentNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

/**
 * The navigation the app's code relies on: the bottom menu against the tab graphs, the tab graphs
 * themselves, and the first-start graph of LauncherActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationResourcesTest {
  private static final String ANDROID = "http://schemas.android.com/apk/res/android";
  private final Context context = RuntimeEnvironment.getApplication();

  /**
   * NavigationExtensions shows the tab whose graph id equals the selected menu item id, with the
   * graphs in the order MainActivity passes them.
   */
  @Test
  public void eachTabGraphHasTheIdOfItsBottomMenuItem() throws Exception {
    int[] graphs = {R.navigation.tab_around_me, R.navigation.tab_map, R.navigation.tab_home,
        R.navigation.tab_keypad, R.navigation.tab_profile};
    Menu menu = new PopupMenu(context, new View(context)).getMenu();
    new MenuInflater(context).inflate(R.menu.bottom_navigation_menu, menu);

    assertEquals(graphs.length, menu.size());
    for (int i = 0; i < graphs.length; i++) {
      assertEquals(menu.getItem(i).getItemId(), rootId(graphs[i]));
    }
  }

  @Test
  public void launcherGraphLeadsFromPreloaderThroughDownloadAndIntroToMainActivity() {
    NavController controller = new NavController(context);
    controller.getNavigatorProvider().addNavigator(
        new FragmentNavigator(context, Robolectric.buildActivity(FragmentActivity.class).get()
            .getSupportFragmentManager(), R.id.nav_host_fragment_updater));
    NavGraph graph = controller.getNavInflater().inflate(R.navigation.launcher_graph);

    NavDestination preloader = graph.findNode(graph.getStartDestination());
    assertEquals("com.zallanex.ladguide2.preloader.PreloaderFragment",
        ((FragmentNavigator.Destination) preloader).getClassName());
    NavDestination download = graph.findNode(
        preloader.getAction(R.id.action_preloaderFragment_to_downloadFragment).getDestinationId());
    assertEquals("com.zallanex.ladguide2.download.DownloadFragment",
        ((FragmentNavigator.Destination) download).getClassName());
    assertEquals(false, download.getArguments().get("restartedForLanguageChange").getDefaultValue());
    NavDestination intro = graph.findNode(
        download.getAction(R.id.action_downloadFragment_to_introFragment).getDestinationId());
    assertEquals("com.zallanex.ladguide2.intro.IntroFragment",
        ((FragmentNavigator.Destination) intro).getClassName());
    NavDestination main = graph.findNode(
        intro.getAction(R.id.action_introFragment_to_homeFragment).getDestinationId());
    assertEquals("com.zallanex.ladguide2.MainActivity",
        ((ActivityNavigator.Destination) main).getComponent().getClassName());
  }

  /**
   * Every graph inflates: its argument types resolve and its nested graphs are found. The tab graphs
   * hold the nested ones (poi, station details, games), so inflating them covers all.
   */
  @Test
  public void everyTabGraphInflatesWithTheStationDetailsGraphItsGlobalActionLeadsTo() {
    NavController controller = new NavController(context);
    FragmentManager fragments = Robolectric.buildActivity(FragmentActivity.class).get()
        .getSupportFragmentManager();
    controller.getNavigatorProvider().addNavigator(
        new FragmentNavigator(context, fragments, R.id.nav_host_fragment));
    controller.getNavigatorProvider().addNavigator(new DialogFragmentNavigator(context, fragments));
    int[] graphs = {R.navigation.tab_around_me, R.navigation.tab_map, R.navigation.tab_home,
        R.navigation.tab_keypad, R.navigation.tab_profile};

    for (int id : graphs) {
      NavGraph graph = controller.getNavInflater().inflate(id);
      NavAction toDetails = graph.getAction(R.id.action_stationDetailsFragment);
      NavDestination details = graph.findNode(toDetails.getDestinationId());
      assertEquals(R.id.station_details_graph, details.getId());
      assertTrue(details.getArguments().containsKey("station_id"));
    }
  }

  private int rootId(int graph) throws Exception {
    XmlResourceParser parser = context.getResources().getXml(graph);
    while (parser.next() != XmlPullParser.START_TAG) {
      // skip to the <navigation> element
    }
    return parser.getAttributeResourceValue(ANDROID, "id", 0);
  }
}
