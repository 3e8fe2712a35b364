// Stand-in for the swipe-menu list library copied under the package menulistview: fills each row's menu.
package menulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
