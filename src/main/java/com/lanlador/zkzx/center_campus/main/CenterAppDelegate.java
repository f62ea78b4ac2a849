/*
 * Owns the views of the campus home screen: a title bar, an image banner and six grids of app
 * tiles, each grid backed by its own CenterAppAdapter. initWidget must run first to look up every
 * view. The caller then fills the banner with setPagerAdapter and each grid with its set*Adapter
 * method. The item click setters attach a listener only to an adapter that already exists, so each
 * must follow its matching set*Adapter call.
 */
package com.lanlador.zkzx.center_campus.main;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briviria.view.TitleView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.GlideImageLoader;
import com.common.base.StatusDelegate;
import com.lanlador.zkzx.center_campus.R;
import com.lanlador.zkzx.center_campus.adapter.CenterAppAdapter;
import com.lanlador.zkzx.center_campus.bean.CenterAppItem;
import com.youth.banner.Banner;

import java.util.List;

public class CenterAppDelegate extends StatusDelegate {

    private RecyclerView scRecyclerView;
    private RecyclerView wdRecyclerView;
    private RecyclerView edRecyclerView;
    private RecyclerView hsRecyclerView;
    private RecyclerView hcRecyclerView;
    private RecyclerView svRecyclerView;

    private CenterAppAdapter adapterSafety;     //安全校园
    private CenterAppAdapter adapterWisdom;     //智能校务

    private CenterAppAdapter adapterEducational;      //智慧教育
    private CenterAppAdapter adapterHsLin;      //家校联动

    private CenterAppAdapter adapterService;      //后勤服务
    private CenterAppAdapter adapterChemical;      //化学实训

    private Banner viewPager;
    private TitleView titleView;


    @Override
    public int getRootLayoutId() {
        return R.layout.center_campus_fragment;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleView = getTitleView();
        titleView.setTitleText(R.string.center_campus_title);
        viewPager = get(R.id.banner_viewPager);
        // svRecyclerView is bound to logistic_service_rv and hcRecyclerView to chemical_rv;
        // setServiceAdapter and setChemicalAdapter use them.
        scRecyclerView = get(R.id.safe_campus_rv);
        wdRecyclerView = get(R.id.wisdom_school_rv);
        edRecyclerView = get(R.id.wisdom_education_rv);
        hsRecyclerView = get(R.id.home_school_link_rv);
        svRecyclerView = get(R.id.logistic_service_rv);
        hcRecyclerView = get(R.id.chemical_rv);

    }

    /**
     * Needs initWidget to have set titleView first; before that, this call throws a
     * NullPointerException.
     */
    void addMenuIcon(View.OnClickListener onClickListener) {
        titleView.addRightIcon(R.mipmap.search_wihte_ic,onClickListener);
    }


    /**
     * Each string in list is handed to GlideImageLoader as one slide, and slides advance
     * automatically every 3000 ms. All settings are applied before start(), which begins display
     * and auto-play with them.
     */
    void setPagerAdapter(List<String> list) {
        viewPager.setImageLoader(new GlideImageLoader());
        viewPager.setImages(list);
        viewPager.isAutoPlay(true);
        viewPager.setDelayTime(3000);
        viewPager.setIndicatorGravity(6);
        viewPager.start();
    }

    /**
     * Each call installs a new 4-column GridLayoutManager. Only the first call builds the adapter
     * around list; later calls ignore the argument and only call notifyDataSetChanged. New
     * contents therefore show only if the caller changed the list passed the first time. The other
     * five set*Adapter methods follow the same pattern.
     */
    void setSafetyAdapter(List<CenterAppItem> list) {
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        scRecyclerView.setLayoutManager(layoutManager);
        if (adapterSafety == null) {
            adapterSafety = new CenterAppAdapter(R.layout.center_campus_item, list);
            scRecyclerView.setAdapter(adapterSafety);
        } else {
            // Re-binds every visible tile from the adapter's current list, which is still the list
            // given on the first call.
            adapterSafety.notifyDataSetChanged();
        }
    }

    void setAdminisAdapter(List<CenterAppItem> list) {
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        wdRecyclerView.setLayoutManager(layoutManager);
        if (adapterWisdom == null) {
            adapterWisdom = new CenterAppAdapter(R.layout.center_campus_item, list);
            wdRecyclerView.setAdapter(adapterWisdom);
        } else {
            adapterWisdom.notifyDataSetChanged();
        }
    }

    void setEducationalAdapter(List<CenterAppItem> list) {
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        edRecyclerView.setLayoutManager(layoutManager);
        if (adapterEducational == null) {
            adapterEducational = new CenterAppAdapter(R.layout.center_campus_item, list);
            edRecyclerView.setAdapter(adapterEducational);
        } else {
            adapterEducational.notifyDataSetChanged();
        }
    }

    void setHsLinAdapter(List<CenterAppItem> list) {
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        hsRecyclerView.setLayoutManager(layoutManager);
        if (adapterHsLin == null) {
            adapterHsLin = new CenterAppAdapter(R.layout.center_campus_item, list);
            hsRecyclerView.setAdapter(adapterHsLin);
        } else {
            adapterHsLin.notifyDataSetChanged();
        }
    }

    void setServiceAdapter(List<CenterAppItem> list) {
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        svRecyclerView.setLayoutManager(layoutManager);
        if (adapterService == null) {
            adapterService = new CenterAppAdapter(R.layout.center_campus_item, list);
            svRecyclerView.setAdapter(adapterService);
        } else {
            adapterService.notifyDataSetChanged();
        }
    }

    void setChemicalAdapter(List<CenterAppItem> list) {
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        hcRecyclerView.setLayoutManager(layoutManager);
        if (adapterChemical == null) {
            adapterChemical = new CenterAppAdapter(R.layout.center_campus_item, list);
            hcRecyclerView.setAdapter(adapterChemical);
        } else {
            adapterChemical.notifyDataSetChanged();
        }
    }

    /**
     * A listener passed before setChemicalAdapter has created the adapter is dropped without
     * error; the five setters below behave the same way.
     */
    void setChemicalItemClickListener(BaseQuickAdapter.OnItemClickListener onItemClickListener) {
        if (adapterChemical != null) {
            adapterChemical.setOnItemClickListener(onItemClickListener);
        }
    }

    void setSafetyItemClickListener(BaseQuickAdapter.OnItemClickListener onItemClickListener) {
        if (adapterSafety != null) {
            adapterSafety.setOnItemClickListener(onItemClickListener);
        }
    }

    void setWisdomItemClickListener(BaseQuickAdapter.OnItemClickListener onItemClickListener) {
        if (adapterWisdom != null) {
            adapterWisdom.setOnItemClickListener(onItemClickListener);
        }
    }

    void setEducationItemClickListener(BaseQuickAdapter.OnItemClickListener onItemClickListener) {
        if (adapterEducational != null) {
            adapterEducational.setOnItemClickListener(onItemClickListener);
        }
    }

    void setHsLinItemClickListener(BaseQuickAdapter.OnItemClickListener onItemClickListener) {
        if (adapterHsLin != null) {
            adapterHsLin.setOnItemClickListener(onItemClickListener);
        }
    }

    void setServiceItemClickListener(BaseQuickAdapter.OnItemClickListener onItemClickListener) {
        if (adapterService != null) {
            adapterService.setOnItemClickListener(onItemClickListener);
        }
    }
}
