/*
 * Lets the user search items by keyword and keeps past keywords in a local SQLite table through
 * RecordSQLiteOpenHelper. On confirm, a new keyword is stored, the history panel is hidden and
 * reuqestData posts a signed query whose reply fills the result list. showLoading switches between
 * the result list and the ErrorHintView states. The history list is rebuilt by queryData after
 * every change, and each row's delete action arrives through click. Tapping a result opens
 * DetailsActivity, or DengluActivity when MyApp.userData is null.
 */
package com.ralretro.zhongchou.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralretro.zhongchou.MyApp;
import com.ralretro.zhongchou.R;
import com.ralretro.zhongchou.adapter.ItemsAdapter;
import com.ralretro.zhongchou.adapter.SearchRecordAdapter;
import com.ralretro.zhongchou.api.MyCallBack;
import com.ralretro.zhongchou.bean.IndexitemList;
import com.ralretro.zhongchou.common.BaseActivity;
import com.ralretro.zhongchou.ui.ErrorHintView;
import com.ralretro.zhongchou.utils.MyActivityManager;
import com.ralretro.zhongchou.utils.RecordSQLiteOpenHelper;
import com.ralretro.zhongchou.utils.Utils;
import com.ralretro.zhongchou.utils.XUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索页面
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener ,SearchRecordAdapter.SearchRecordCallback{
    private TextView search_tv_confirm;
    private ImageView iv_back;
    private EditText search_et_key;
    private ListView search_record_lv;
    private IndexitemList indexitemList;
    /**
     * Replaced by a new list on each successful reply, so result clicks index into the rows that
     * the current adapter shows.
     */
    private List<IndexitemList.ResultBean> list = new ArrayList<>();
    private ItemsAdapter adapter ;
    private ListView search_result_lv;
    /**
     * Sent as "page" and included in the signature; nothing in this class changes it, so every
     * search asks for page 1 with 20 rows.
     */
    private int pageCount = 1;//页数
    private RecordSQLiteOpenHelper helper;
    private SQLiteDatabase db;
    /**
     * Holds the keywords in the order queryData read them, newest id first; row positions in the
     * history list and in the delete callback both index into it.
     */
    private List<String> searchRecordList;
    private TextView search_record_clear_tv;
    private LinearLayout search_record_ll;
    private RelativeLayout search_record_rl;
    private ErrorHintView mErrorHintView;
    private SearchRecordAdapter searchRecordAdapter;

    /**
     * View states passed to showLoading; each one selects one branch there.
     */
    public static final int VIEW_CONTENT = 1;
    public static final int VIEW_WIFIFAILUER = 2;
    public static final int VIEW_LOADFAILURE = 3;
    public static final int VIEW_LOADING = 4;
    public static final int VIEW_NODATA = 5;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serach);
        helper=new RecordSQLiteOpenHelper(this);
        initView();
        setListener();
        // An empty filter becomes the pattern "%%", so the history panel starts with every stored
        // keyword.
        queryData("");
    }

    private void setListener() {
        search_record_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                search_et_key.setText("");
                // Only fills the input with the chosen keyword; the search itself runs when the
                // confirm button is tapped.
                search_et_key.setText(searchRecordList.get(position));
            }
        });

        search_result_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //item详情
                if (MyApp.userData==null) {
                    jumpToPage(DengluActivity.class);
                    return;
                }
                Intent intent = new Intent(SearchActivity.this,DetailsActivity.class);
                // Both extras come from the row at the clicked position, read from list, which
                // matches the adapter set in the same reply.
                intent.putExtra("itemsId",list.get(position).getItem_id());
                intent.putExtra("itemImgUrl",list.get(position).getCover_img());
                startActivity(intent);
            }
        });

    }

    private void initView() {
        search_tv_confirm = (TextView) findViewById(R.id.search_tv_confirm);
        iv_back = (ImageView) findViewById(R.id.search_iv_back);
        search_et_key = (EditText) findViewById(R.id.search_et_key);
        search_record_clear_tv = (TextView) findViewById(R.id.search_record_clear_tv);
        search_record_lv = (ListView) findViewById(R.id.search_record_lv);
        search_result_lv = (ListView) findViewById(R.id.search_result_lv);
        search_record_ll = (LinearLayout) findViewById(R.id.search_record_ll);
        search_record_rl = (RelativeLayout) findViewById(R.id.search_record_rl);
        mErrorHintView = (ErrorHintView) findViewById(R.id.search_errorhitview);
        search_record_clear_tv.setOnClickListener(this);
        search_tv_confirm.setOnClickListener(this);
        iv_back.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.search_iv_back:
                finish();
            break;

            case R.id.search_tv_confirm:
                String key = search_et_key.getText().toString();
                // The emptiness test uses the raw text, while storing and searching use the
                // trimmed text.
                if (key.isEmpty()){
                    showToast("请输入关键词");
                }else {
                    // A keyword is stored only when no row holds exactly that trimmed text, so
                    // repeating a search adds no duplicate.
                    boolean hasData = hasData(search_et_key.getText().toString().trim());
                    if (!hasData) {
                        insertData(search_et_key.getText().toString().trim());
                    }
                    // Hides the history panel and shows the result area before the request starts;
                    // the loading state stays until the callback calls showLoading again.
                    search_record_ll.setVisibility(View.GONE);
                    search_record_rl.setVisibility(View.VISIBLE);
                    showLoading(VIEW_LOADING);
                    reuqestData(search_et_key.getText().toString().trim());
                }
            break;

            case R.id.search_record_clear_tv:
                // Removes every row, then queryData("") rebuilds the history list, which is now
                // empty.
                deleteData();
                queryData("");
                break;
        }
    }

    //插入数据
    private void insertData(String tempName) {
        db = helper.getWritableDatabase();
        db.execSQL("insert into records(name) values(?)", new Object[]{tempName});
        db.close();
    }
    //查询是否已有该记录
    private boolean hasData(String tempName) {
        // Only existence matters here: moveToNext returns true when at least one row has this
        // exact name.
        Cursor cursor =helper.getReadableDatabase().rawQuery("select id as _id,name from records where name =?", new String[]{tempName});
        //判断是否有下一个
        boolean has = cursor.moveToNext();
        cursor.close();
        return has;
    }
    //查询所有数据
    private void queryData(String tempName) {
        // The text is wrapped in % wildcards for LIKE, and rows are ordered by id descending so
        // the latest insert comes first. Example: "ab" becomes "%ab%" and matches both "abc" and
        // "cab".
        Cursor cursor = helper.getReadableDatabase().rawQuery("select id as _id,name from records where name like ? order by id desc ", new String[]{"%" + tempName + "%"});
        Log.e("info","cursor.getCount()"+cursor.getCount());
        searchRecordList = new ArrayList<>();
        while (cursor.moveToNext()){
            searchRecordList.add(cursor.getString(1));
            Log.e("info","cursorcursor="+cursor.getString(1));
        }
        cursor.close();
        // A new adapter is built on each call rather than updating the old one, so the list view
        // always shows the list just read.
        searchRecordAdapter = new SearchRecordAdapter(this,searchRecordList,this);
        //设置适配器
        search_record_lv.setAdapter(searchRecordAdapter);
        searchRecordAdapter.notifyDataSetChanged();
    }
    //清空数据
    private void deleteData() {
        db = helper.getWritableDatabase();
        db.execSQL("delete from records");
        db.close();
    }

    //根据item删除对象数据
    private void deleteAssignData(String name) {
        db = helper.getWritableDatabase();
        // the entry's own text only, not every entry that contains it
        db.execSQL("delete from records where name like ? ", new Object[]{name});
        db.close();
    }
    private void reuqestData(String keywordParms) {
        // This map is the posted body; time and sign are added only after the signature is
        // computed, so neither is part of the signed text.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("cityId", "5");
        map.put("itemPatternId", "0");
        map.put("itemStateId", "0");
        map.put("keyword", keywordParms);
        map.put("page", String.valueOf(pageCount));
        map.put("pageSize", "20");
        //        签名
        String[] key = {"cityId", "itemPatternId", "itemStateId", "keyword", "page", "pageSize", };
        // key, searchKey and value must stay parallel to the map entries above, with the same six
        // names and the values in the same order, or the sign will not match what is posted.
        String[] searchKey = {"cityId", "itemPatternId", "itemStateId", "keyword", "page", "pageSize"};
        String[] value = {"5", "0", "0", keywordParms, String.valueOf(pageCount), "20"};
        String sotStr = Utils.sortParms(key, value, searchKey);
        // The signature is the MD5 of the sorted parameter string with a fixed suffix appended.
        String sign = Utils.md5(sotStr + "SIGN_SALT_PLACEHOLDER");
        String time = Utils.getTimestamp();
        map.put("time", time);
        map.put("sign", sign);
        XUtil.Post("https://api.example/Api/Item/itemList", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                indexitemList = new IndexitemList();
                list = new ArrayList<>();
                // The empty IndexitemList made two lines above is replaced by the parsed reply.
                indexitemList = JSONObject.parseObject(result, IndexitemList.class);
                // An errcode of 10000 fills the list; any other value shows the no-data state and
                // leaves the current adapter untouched.
                if (indexitemList.getErrcode()==10000){
                    for (IndexitemList.ResultBean resultBean:indexitemList.getResult()){
                        list.add(resultBean);
                    }
                    adapter = new ItemsAdapter(SearchActivity.this, list);
                    search_result_lv.setAdapter(adapter);
                    // A successful reply with no rows is shown as no data rather than as an empty
                    // list.
                    if (list.isEmpty()) {
                        showLoading(VIEW_NODATA);
                    } else {
                        showLoading(VIEW_CONTENT);
                    }
                }else {
                    showLoading(VIEW_NODATA);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A failed request shows the load-failure view, whose retry listener reruns the
                // search with the current input.
                showLoading(VIEW_LOADFAILURE);
            }
        });
    }
    private void showLoading(int state){
        // Both views are hidden first, so each branch only has to reveal the one its state uses.
        search_result_lv.setVisibility(View.GONE);
        mErrorHintView.setVisibility(View.GONE);
        switch (state) {
            case VIEW_CONTENT:
                mErrorHintView.hideLoading();
                search_result_lv.setVisibility(View.VISIBLE);
                break;
            case VIEW_WIFIFAILUER:
                mErrorHintView.hideLoading();
                mErrorHintView.netError(new ErrorHintView.OperateListener() {
                    @Override
                    public void operate() {

                    }
                });
                break;
            case VIEW_LOADFAILURE:
                mErrorHintView.hideLoading();
                mErrorHintView.loadFailure(new ErrorHintView.OperateListener() {
                    @Override
                    public void operate() {
                        // Retry reads the input again, so text edited after the failure is what
                        // gets searched.
                        showLoading(VIEW_LOADING);
                        reuqestData(search_et_key.getText().toString().trim());
                    }
                });
                break;
            case VIEW_LOADING:
                mErrorHintView.loadingData();
                break;
            case VIEW_NODATA:
                mErrorHintView.hideLoading();
                mErrorHintView.noData(new ErrorHintView.OperateListener() {
                    @Override
                    public void operate() {

                    }
                });
                break;
        }
    }


    /**
     * Callback from SearchRecordAdapter for a row's delete action: it removes that keyword by its
     * stored text and reloads the history.
     */
    @Override
    public void click(View item, int position) {
        deleteAssignData(searchRecordList.get(position));
        queryData("");
    }

    @Override
    protected void onDestroy() {
        // Hands this activity to MyActivityManager before the framework teardown in
        // super.onDestroy.
        MyActivityManager.getInstance().exitNow(this);
        super.onDestroy();
    }
}
