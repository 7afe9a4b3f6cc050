/*
 * Shows renderings fetched page by page from the server in a pull-to-load list, and opens a detail
 * or gallery screen for a tapped item. init builds the view, the adapter over the shared data list
 * and the fixed request parameters. getData then sends bodyMap with a page number, appends the
 * returned items to data and takes the server's page counters through mesureMore. loadData fetches
 * the first page once, onRefresh clears and reloads page 1, and onLoadMore asks for the next page
 * until currentPage reaches totalPage. When an opened screen returns RESULT_OK, onActivityResult
 * bumps the counts of the item remembered in currentIndex.
 */
package com.belvaro.utopgd.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.maxwin.view.XListView;
import com.belvaro.pla.lib.internal.PLA_AdapterView;
import com.belvaro.utopgd.activity.EmptyView;
import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.activity.RenderingItemActivity;
import com.belvaro.utopgd.activity.V12UtopDescGallery;
import com.belvaro.utopgd.adapter.RenderingsAdapter;
import com.belvaro.utopgd.model.MyRenderings;
import com.belvaro.utopgd.model.RespRenderings;
import com.belvaro.utopgd.other.activity.Util;
import com.belvaro.utopgd.service.PageViewUp;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Paged list of renderings. choiceType selects both the server classification and which screen a
 * tapped item opens. The view is built once, in the constructor (or, for a fragment the framework
 * recreates, in the first onCreateView), and reused across onCreateView calls.
 */
public class RenderingsFragment extends OrderBaseFragment implements XListView.IXListViewListener
{
    /**
     * Built once by init and handed back from every onCreateView, so list state and loaded items
     * survive view recreation.
     */
    private View mContent;
    private XListView ListItem = null;
    
    public RenderingsAdapter renderingsAdapter;
    
    /**
     * Last page the server reported as loaded; it starts at 1 and is overwritten from each
     * successful response.
     */
    public int currentPage = 1;
    
    /**
     * Starts at Integer.MAX_VALUE so onLoadMore still requests a page before any response has set
     * the real count.
     */
    private int totalPage = Integer.MAX_VALUE;
    
    /**
     * Set by loadData so the first page is requested only once, however often loadData is called.
     */
    public boolean hasCome = false;
    
    /**
     * Request parameters kept across calls: init fills the fixed keys, and getData overwrites
     * currentPage and renderingsId before each request.
     */
    private Map<String, String> bodyMap = new HashMap<String, String>();
    
    /**
     * The same list instance is given to the adapter in init, so addAll and clear here show up
     * after notifyDataSetChanged.
     */
    public List<MyRenderings> data;
    
    /**
     * Index into data of the last tapped item, read by onActivityResult to update that entry.
     */
    private int currentIndex = 0;
    
    private Context context;
    
    public String renderingsId;
    
    private int choiceType;
    
    /**
     * Used when the framework recreates the fragment; context, choiceType and renderingsId are
     * then restored from the arguments in onCreateView.
     */
    public RenderingsFragment()
    {
    }
    
    /**
     * Stores choiceType and renderingsId in the arguments bundle as well as in fields, so a
     * recreated instance can rebuild itself. init runs right away with the passed context.
     */
    public RenderingsFragment(Context context, int choiceType,String renderingsId)
    {
        this.context = context;
        this.choiceType = choiceType;
        this.renderingsId = renderingsId;
        Bundle arguments = new Bundle();
        arguments.putInt("choiceType", choiceType);
        arguments.putString("renderingsId", renderingsId);
        setArguments(arguments);
        this.init();
    }
    
    /**
     * Inflates the layout with no parent, wires the list and its listeners, and sets the
     * parameters every request shares. requestRow is fixed at 10, so each page asks for up to 10
     * items.
     */
    private void init()
    {
        mContent = LayoutInflater.from(context).inflate(
            R.layout.utop_layout_renderings_item,
            null);
        ListItem = (XListView) mContent.findViewById(R.id.list);
        ListItem.setPullLoadEnable(true);
        ListItem.setXListViewListener(this);
        ListItem.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(PLA_AdapterView<?> parent, View view,
                int position, long id)
            {
                // Position is shifted down by one to get the adapter index; for example a tap
                // reported at position 1 reads data index 0.
                currentIndex = position - 1;
                final MyRenderings myRenderings = renderingsAdapter.getItem(currentIndex);
                // Types 1 and 2 count the view with postPageViewUp and open RenderingItemActivity
                // with the whole object; any other type uses watchMutRendering and passes the
                // object and the designer's fields to the gallery.
                if (choiceType == 1 || choiceType == 2)
                {
                    new PageViewUp(context, "5", myRenderings.getId()).postPageViewUp();
                }
                else
                {
                    new PageViewUp(context, "5", myRenderings.getId()).watchMutRendering();
                }
                // Set before the object is put into the intent, so the opened screen receives the
                // current choiceType with it.
                myRenderings.setChoiceType(choiceType);
                Intent intent = new Intent();
                if (choiceType == 1 || choiceType == 2)
                {
                    intent.setClass(context,RenderingItemActivity.class);
                    intent.putExtra("myRenderings", myRenderings);
                }
                else
                {
                    intent.setClass(context, V12UtopDescGallery.class);
                    intent.putExtra("myRenderings", myRenderings);
                    intent.putExtra("designerName", myRenderings.getDesignerName());
                    intent.putExtra("designerIcon", myRenderings.getDesignerImagePath());
                    intent.putExtra("rendreingsPath", myRenderings.getRendreingsPath());
                    intent.putExtra("browserNum", myRenderings.getBrowserNum());
                }
                // Request code 0 is the one onActivityResult checks for.
                startActivityForResult(intent, 0);
            }
            
        });
        data = new ArrayList<MyRenderings>();
        renderingsAdapter = new RenderingsAdapter(context, data, choiceType);
        ListItem.setAdapter(renderingsAdapter);
        ListItem.setEmptyView(new EmptyView(context).contentView);
        bodyMap.put("renderingsId", renderingsId);
        // choiceType is sent as the classification, so the same number picks both the server data
        // and the screen opened on tap.
        bodyMap.put("classificationId", String.valueOf(choiceType));
        bodyMap.put("requestRow", String.valueOf(10));
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState)
    {
        // mContent is still null only on the no-argument path, where init has not yet run.
        if (mContent == null)
        {
            context = getActivity();
            choiceType = getArguments().getInt("choiceType");
            renderingsId = getArguments().getString("renderingsId");
            init();
        }
        // The same view is returned each time, so it is detached from any earlier parent first;
        // Android throws if a view that already has a parent is added again.
        ViewGroup parent = (ViewGroup) mContent.getParent();
        if (parent != null)
        {
            parent.removeView(mContent);
        }
        return mContent;
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK return always adds 1 to browserNum; an isCollection extra with any value
        // also adds 1 to collectionNum. The catch keeps a stale currentIndex (for example after a
        // refresh emptied data) from crashing the fragment.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK)
        {
            try
            {
                this.data.get(currentIndex).setBrowserNum(
                    this.data.get(currentIndex).getBrowserNum() + 1);
                if (data != null
                    && data.getStringExtra("isCollection") != null)
                {
                    this.data.get(currentIndex).setCollectionNum(
                        this.data.get(currentIndex).getCollectionNum() + 1);
                }
                renderingsAdapter.notifyDataSetChanged();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Shows a progress dialog and requests the given page. Both callbacks close the dialog and
     * stop the load-more and refresh indicators, so the list never stays stuck in a loading state.
     */
    private void getData(int index)
    {
        Util.showProgressDialog(context, "提示", "正在请求数据,请稍后...");
        bodyMap.put("currentPage", String.valueOf(index));
        bodyMap.put("renderingsId",renderingsId);
        HttpInterfaceImpl.getInstance().getMutRenderings(context,
            bodyMap,
            new RequestCallBack<String>()
            {
                
                @Override
                public void onSuccess(ResponseInfo<String> resp)
                {
                    try
                    {
                        // A parse failure or a missing list is only logged; the finally block
                        // still ends the loading state.
                        RespRenderings respDesigner = new Gson().fromJson(resp.result,
                            RespRenderings.class);
                        // currentPage follows the page the server returned rather than the one
                        // requested.
                        mesureMore(respDesigner.getTotalPage(),
                            respDesigner.getCurrentPage());
                        // Items are appended; onRefresh clears data beforehand so page 1 replaces
                        // rather than adds.
                        data.addAll(respDesigner.getRendreingsList());
                        renderingsAdapter.notifyDataSetChanged();
                    }
                    catch (Exception e)
                    {
                        Log.i("----tag----", e.toString());
                    }
                    finally
                    {
                        Util.dismissDialog();
                        ListItem.stopLoadMore();
                        ListItem.stopRefresh();
                    }
                }
                
                @Override
                public void onFailure(HttpException exception, String msg)
                {
                    Util.dismissDialog();
                    ListItem.stopLoadMore();
                    ListItem.stopRefresh();
                }
            });
    }
    
    private void mesureMore(int totalPage, int currentPage)
    {
        this.totalPage = totalPage;
        this.currentPage = currentPage;
    }
    
    @Override
    public void loadData()
    {
        if (hasCome)
        {
            return;
        }
        getData(currentPage);
        hasCome = true;
    }
    
    @Override
    public void changeOrderState(int id)
    {
    }
    
    @Override
    public void onRefresh()
    {
        // The old items go before the request is sent, so the list stays empty until page 1
        // arrives or the request fails.
        data.clear();
        currentPage = 1;
        getData(1);
    }
    
    @Override
    public void onLoadMore()
    {
        // Example: with totalPage 3 and currentPage 2, page 3 is requested; once its response sets
        // currentPage to 3, the next call takes the else branch.
        if (currentPage < totalPage)
        {
            
            getData(currentPage + 1);
        }
        else
        {
            // The handler posts to the calling thread's looper. After one second it shows the
            // end-of-list toast and stops the indicators, since no request will do so.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    Toast.makeText(context, "没有更多了...", Toast.LENGTH_SHORT)
                        .show();
                    ListItem.stopLoadMore();
                    ListItem.stopRefresh();
                }
            }, 1000);
        }     
        
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name.
        MobclickAgent.onPageStart("MainScreen"); // 统计页面
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }
}
