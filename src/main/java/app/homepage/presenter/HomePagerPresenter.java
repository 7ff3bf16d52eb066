package app.homepage.presenter;

/**
 * 首页数据加载; results go to the HomePageView given to the implementation.
 */
public interface HomePagerPresenter {

    void loadHomePage();
}
