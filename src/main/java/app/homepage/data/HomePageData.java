/*
 * Carries one home-page response: the raw model plus the row items built from it. items stays null
 * when the model's data is null.
 */
package app.homepage.data;

import app.homepage.item.HomePageItem;

import com.solvabex.besttravel.module.tabmodule.homepage.model.dataModel.HomePagerModel;

import java.util.ArrayList;

public class HomePageData {

    private HomePagerModel model;

    private ArrayList<HomePageItem> items;

    public HomePagerModel getModel() {
        return model;
    }

    public void setModel(HomePagerModel model) {
        this.model = model;
    }

    public void setItems(ArrayList<HomePageItem> items) {
        this.items = items;
    }

    public ArrayList<HomePageItem> getItems() {
        return items;
    }

}
