/*
 * Lets the user set up and send a cloud print job for one bill: the print template and the order
 * of its sortable fields, the target printers, the paper type and size, the margins, the page
 * range and the number of copies. On start it loads templates and printers together, picks the
 * default or first template, fetches that template's sort fields, and restores settings saved
 * locally through SPUtils under a key built from the print type. Each control updates a summary
 * line on its collapsible header. Printing runs validation, then a user-template request whose key
 * feeds the print-task request, and then saves the settings; finishing after loading saves them as
 * well.
 */
package project.sirui.saas.ypgj.ui.print;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseDialog;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.dialog.MultiDialog;
import project.sirui.saas.ypgj.dialog.RecyclerDialog;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.features.config.FlutterManager;
import project.sirui.saas.ypgj.ui.print.adapter.PrintOrderSortAdapter;
import project.sirui.saas.ypgj.ui.print.dialog.PrinterRemoteDialog;
import project.sirui.saas.ypgj.ui.print.entity.LocalPrint;
import project.sirui.saas.ypgj.ui.print.entity.PrintTemplate;
import project.sirui.saas.ypgj.ui.print.entity.PrintTmpSort;
import project.sirui.saas.ypgj.ui.print.entity.Printer;
import project.sirui.saas.ypgj.ui.print.entity.UserTmpCreate;
import project.sirui.saas.ypgj.ui.print.utils.PrintHelper;
import project.sirui.saas.ypgj.utils.ConvertUtils;
import project.sirui.saas.ypgj.utils.HttpUtils;
import project.sirui.saas.ypgj.utils.SPUtils;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.commonui.ClearEditText;
import project.sirui.saas.ypgj.widget.commonui.DecimalEditText;
import project.sirui.saas.ypgj.widget.commonui.NumberManageLinearLayout;

/**
 * 打印设置
 */
public class PrintOrderActivity extends BaseTitleActivity {

    /**
     * Intent extra holding the bill id; it is sent as idParam and billId and added to the print
     * URL path.
     */
    public static final String INTENT_ID = "intent_id";
    /**
     * Intent extra string; PrintHelper.getValue2 reads the "type" and "printType" values from it,
     * and it is also added to the URL path as one or more segments.
     */
    public static final String INTENT_KEY1 = "intent_key1";
    private Button bt_print;
    private ClearEditText et_print_page_range;
    private DecimalEditText et_padding_bottom;
    private DecimalEditText et_padding_left;
    private DecimalEditText et_padding_right;
    private DecimalEditText et_padding_top;
    private DecimalEditText et_paper_height;
    private DecimalEditText et_paper_length;
    private DecimalEditText et_paper_width;
    private LinearLayout ll_padding;
    private LinearLayout ll_paper;
    private LinearLayout ll_paper_length;
    private LinearLayout ll_paper_size;
    private LinearLayout ll_print_page;
    private NumberManageLinearLayout nml_print_page_count;
    private RecyclerView recycler_view_sort;
    private StateLayout state_layout;
    private TextView tv_padding;
    private TextView tv_paper;
    private TextView tv_paper_11;
    private TextView tv_paper_12;
    private TextView tv_paper_13;
    private TextView tv_paper_auto;
    private TextView tv_print_page;
    private TextView tv_print_page_type;
    private TextView tv_print_template;
    private TextView tv_remote_print;
    private TextView tv_sort;

    /**
     * Bill id from the intent; it defaults to 0 when the extra is absent.
     */
    private long mId;
    private String mKey1;
    /**
     * Page range mode stored as the dialog index plus one: 1 means all pages and 2 means the pages
     * typed in et_print_page_range.
     */
    private int mPageType;
    private PrintOrderSortAdapter mSortAdapter;
    /**
     * Paper type 0 to 3 as documented on setPagerType. The paper height watcher and
     * setPaperSelectedAfter both branch on it.
     */
    private int mPaperType;
    /**
     * Template chosen by the user. It stays null until a template is picked, and isPassValid
     * blocks printing while it is null.
     */
    private PrintTemplate printTemplateSelected;
    private List<PrintTemplate> mPrintTemplates;
    private List<Printer> mPrinters;
    /**
     * Set only once the initial template sort request succeeds or there are no templates. finish()
     * saves only when this is set, so closing during loading or after a load error does not
     * overwrite the stored settings with the placeholder values.
     */
    private boolean mLoaded;

    /**
     * Height remembered for each paper type (A4, half A4, third A4), so switching types restores
     * the last height typed for that type. These values are saved and restored through
     * LocalPrint.Setting.
     */
    private String height1 = "297";
    private String height2 = "139";
    private String height3 = "93";

    /**
     * Labels shown in the page-range dialog. Their index is passed to setPageType.
     */
    private final String[] mPageTypes = {"全部页", "指定页面"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getIntentData must run before initDatas, because initHttp builds its requests from
        // getValue2, which reads mKey1.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_order);
        getIntentData();
        setTitleText("打印设置");
        setLeftBtn(R.drawable.ic_back_white);
        initViews();
        initListeners();
        initRecyclerViewSort();
        initDatas();
    }

    @Override
    public void finish() {
        //退出时保存
        if (mLoaded) {
            saveLocalPrint();
        }
        super.finish();
    }

    private void getIntentData() {
        mId = getIntent().getLongExtra(INTENT_ID, 0);
        mKey1 = getIntent().getStringExtra(INTENT_KEY1);
    }

    private void initViews() {
        state_layout = findViewById(R.id.state_layout);
        tv_print_template = findViewById(R.id.tv_print_template);
        tv_sort = findViewById(R.id.tv_sort);
        recycler_view_sort = findViewById(R.id.recycler_view_sort);
        tv_remote_print = findViewById(R.id.tv_remote_print);
        tv_paper = findViewById(R.id.tv_paper);
        ll_paper = findViewById(R.id.ll_paper);
        tv_paper_auto = findViewById(R.id.tv_paper_auto);
        tv_paper_11 = findViewById(R.id.tv_paper_11);
        tv_paper_12 = findViewById(R.id.tv_paper_12);
        tv_paper_13 = findViewById(R.id.tv_paper_13);
        ll_paper_size = findViewById(R.id.ll_paper_size);
        ll_paper_length = findViewById(R.id.ll_paper_length);
        et_paper_width = findViewById(R.id.et_paper_width);
        et_paper_height = findViewById(R.id.et_paper_height);
        et_paper_length = findViewById(R.id.et_paper_length);
        tv_padding = findViewById(R.id.tv_padding);
        ll_padding = findViewById(R.id.ll_padding);
        et_padding_top = findViewById(R.id.et_padding_top);
        et_padding_left = findViewById(R.id.et_padding_left);
        et_padding_bottom = findViewById(R.id.et_padding_bottom);
        et_padding_right = findViewById(R.id.et_padding_right);
        tv_print_page = findViewById(R.id.tv_print_page);
        ll_print_page = findViewById(R.id.ll_print_page);
        tv_print_page_type = findViewById(R.id.tv_print_page_type);
        et_print_page_range = findViewById(R.id.et_print_page_range);
        nml_print_page_count = findViewById(R.id.nml_print_page_count);
        bt_print = findViewById(R.id.bt_print);
    }

    private void initListeners() {
        // The retry button on the error view reruns the whole initial load.
        state_layout.setOnErrorListener(view -> initHttp());
        tv_print_template.setOnClickListener(view -> showPrintTemplateDialog());
        tv_sort.setOnClickListener(view -> changeViewVisibility(tv_sort, recycler_view_sort));
        tv_remote_print.setOnClickListener(view -> showPrinterRemoteDialog());
        tv_paper.setOnClickListener(view -> changeViewVisibility(tv_paper, ll_paper));
        // The four paper buttons map to paper types 0 to 3. setPagerType also refreshes the header
        // text and the height field.
        tv_paper_auto.setOnClickListener(view -> setPagerType(0));
        tv_paper_11.setOnClickListener(view -> setPagerType(1));
        tv_paper_12.setOnClickListener(view -> setPagerType(2));
        tv_paper_13.setOnClickListener(view -> setPagerType(3));
        et_paper_height.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The typed height goes into the slot of the current paper type. Auto (0) has no
                // slot, so the empty text set for it is never stored. setPagerType updates
                // mPaperType before it rewrites this field, so the value echoed back lands in the
                // new type's slot.
                if (mPaperType == 1) {
                    height1 = s.toString();
                } else if (mPaperType == 2) {
                    height2 = s.toString();
                } else if (mPaperType == 3) {
                    height3 = s.toString();
                }
            }
        });
        tv_padding.setOnClickListener(view -> changeViewVisibility(tv_padding, ll_padding));
        et_padding_top.setOnInputChangedListener(s -> setPaddingChangeAfter());
        et_padding_left.setOnInputChangedListener(s -> setPaddingChangeAfter());
        et_padding_bottom.setOnInputChangedListener(s -> setPaddingChangeAfter());
        et_padding_right.setOnInputChangedListener(s -> setPaddingChangeAfter());
        tv_print_page.setOnClickListener(view -> changeViewVisibility(tv_print_page, ll_print_page));
        tv_print_page_type.setOnClickListener(view -> showPrintPageTypeDialog());
        et_print_page_range.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the page header in step with the typed range, for example "指定页面(1-3)、2份".
                setPrintPageSelectedAfter();
            }
        });
        nml_print_page_count.setOnNumberChangeListener(decimal -> setPrintPageSelectedAfter());
        bt_print.setOnClickListener(view -> {
            // Requires a template and at least one checked printer. Otherwise a toast is shown and
            // no request is sent.
            if (isPassValid()) {
                httpUserTmpCreate();
            }
        });
    }

    private void initRecyclerViewSort() {
        recycler_view_sort.setLayoutManager(new LinearLayoutManager(this));
        mSortAdapter = new PrintOrderSortAdapter();
        recycler_view_sort.setAdapter(mSortAdapter);
        // The adapter reports its selection text, which becomes the collapsed sort header.
        mSortAdapter.setOnTextChangeListener(s -> tv_sort.setText(s));
    }

    private void initDatas() {
        // All four sections start collapsed with a down arrow.
        setViewVisibility(false, tv_sort, recycler_view_sort);
        setViewVisibility(false, tv_paper, ll_paper);
        setViewVisibility(false, tv_padding, ll_padding);
        setViewVisibility(false, tv_print_page, ll_print_page);
        // 210 is the A4 width in millimetres and is the default until saved settings replace it.
        et_paper_width.setText("210");
        // setPageType refreshes the page summary before the copy count is set up, so the summary
        // is rebuilt below once the count is 1.
        setPageType(0);
        // A decimal limit of 0 and a minimum of 1 make the copy count a whole number of at least
        // one.
        nml_print_page_count.setDecimalLimit(0);
        nml_print_page_count.setMinNumber(1);
        nml_print_page_count.setNumber(1);
        setPrintPageSelectedAfter();
        // Three empty rows are the sort slots. setData fills them by position from saved rows, and
        // saveLocalPrint stores them as they stand.
        List<LocalPrint.TemplateBody> list = new ArrayList<>();
        list.add(new LocalPrint.TemplateBody());
        list.add(new LocalPrint.TemplateBody());
        list.add(new LocalPrint.TemplateBody());
        mSortAdapter.setData(list);
        mSortAdapter.notifyDataSetChanged();
        initHttp();
    }

    private void initHttp() {
        state_layout.showLoadingView();
        // Templates and printers are requested together, and the callback runs once both have
        // answered. Templates are filtered by the "type" value taken from mKey1.
        HttpUtils.zipWith(this,
                HttpManager.printTemplates(getValue2("type")),
                HttpManager.printerList(),
                new HttpUtils.Fun2<List<PrintTemplate>, List<Printer>>() {
                    @Override
                    protected void onSuccess(List<PrintTemplate> rows1, List<Printer> rows2) {
                        mPrintTemplates = rows1;
                        mPrinters = rows2;
                        // Saved settings are read once here and passed on to the sort request, so
                        // the saved field order is applied after the server's fields arrive.
                        LocalPrint localPrint = getLocalPrint();
                        if (rows1 != null && rows1.size() > 0) {
                            PrintTemplate template = null;
                            // The first template flagged as default wins. Without one, the first
                            // in the list is used; for example, with templates [A, B(default), C],
                            // B is chosen.
                            for (PrintTemplate temp : rows1) {
                                if (temp.isIsDefault()) {
                                    template = temp;
                                    break;
                                }
                            }
                            if (template == null) {
                                template = rows1.get(0);
                            }
                            tv_print_template.setText(template.getName());
                            setPrintTemplateSelectedAfter(template);
                            // The loading view stays up until this sort request answers, and that
                            // request's success handler sets mLoaded.
                            httpPrintTmpSort(template.getId(), localPrint);
                        } else {
                            // With no templates there is no sort request to wait for, so loading
                            // ends here.
                            mLoaded = true;
                            state_layout.showContentView();
                        }
                        if (localPrint != null && localPrint.getPrinterSelected() != null) {
                            for (Printer player : localPrint.getPrinterSelected()) {
                                // Saved printers are matched to the fresh list by id and the
                                // matches are checked. Saved printers missing from the fresh list
                                // are dropped.
                                for (Printer p : rows2) {
                                    if (player.getId() == p.getId()) {
                                        p.setChecked(true);
                                        break;
                                    }
                                }
                            }
                            setPrinterSelectedAfter();
                        }
                        //设置历史存入的配置
                        if (localPrint != null && localPrint.getSetting() != null) {
                            LocalPrint.Setting setting = localPrint.getSetting();
                            // Unknown or missing saved paper types fall back to 0 (auto).
                            int paperType = paperTypePC2Local(setting.getPaperType());
                            String height;
                            et_paper_length.setText(setting.getSpace());
                            et_paper_width.setText(setting.getWide());
                            // The three remembered heights must be restored before setPagerType,
                            // because setPagerType copies the selected type's height into the
                            // height field.
                            height1 = setting.getHeight1();
                            height2 = setting.getHeight2();
                            height3 = setting.getHeight3();
                            if (paperType == 1) {
                                height = setting.getHeight1();
                            } else if (paperType == 2) {
                                height = setting.getHeight2();
                            } else if (paperType == 3) {
                                height = setting.getHeight3();
                            } else {
                                height = "";
                            }
                            // setPagerType already writes the type's height, and the explicit
                            // setText below writes the same saved value again.
                            setPagerType(paperType);
                            et_paper_height.setText(height);
                            et_padding_top.setText(setting.getPaddingTop());
                            et_padding_bottom.setText(setting.getPaddingBottom());
                            et_padding_left.setText(setting.getPaddingLeft());
                            et_padding_right.setText(setting.getPaddingRight());
                        } else {
                            // Defaults used when nothing is saved: length 50, auto paper, top and
                            // bottom margins 4.2, left and right margins 0.
                            et_paper_length.setText("50");
                            setPagerType(0);
                            et_padding_top.setText("4.2");
                            et_padding_bottom.setText("4.2");
                            et_padding_left.setText("0");
                            et_padding_right.setText("0");
                        }
                        // Margin setText calls do not refresh the header, so the summary is built
                        // once here from the final values.
                        setPaddingChangeAfter();
                    }

                    @Override
                    protected void onError(ErrorInfo<List<PrintTemplate>> info1, ErrorInfo<List<Printer>> info2) {
                        // When both requests fail, only the template error is shown.
                        if (info1 != null) {
                            state_layout.showErrorBtnView(info1);
                        } else {
                            state_layout.showErrorBtnView(info2);
                        }
                    }
                });
    }

    private void changeViewVisibility(TextView tv, View view) {
        // Toggles a section: a visible section collapses and a hidden or gone one opens.
        setViewVisibility(view.getVisibility() != View.VISIBLE, tv, view);
    }

    private void setViewVisibility(boolean visibility, TextView tv, View view) {
        if (visibility) {
            // An up arrow marks an open section and a down arrow a collapsed one.
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_top_1, 0);
            view.setVisibility(View.VISIBLE);
        } else {
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_bottom_1, 0);
            view.setVisibility(View.GONE);
        }
    }

    /**
     * @param paperType 0自适应 1A4 2二分之一A4 3三分之一A4
     */
    private void setPagerType(int paperType) {
        // Exactly one paper button is selected at a time.
        tv_paper_auto.setSelected(paperType == 0);
        tv_paper_11.setSelected(paperType == 1);
        tv_paper_12.setSelected(paperType == 2);
        tv_paper_13.setSelected(paperType == 3);
        // Auto (0) shows only the length field. A4 sizes show the width and height fields instead.
        ll_paper_size.setVisibility(paperType == 0 ? View.GONE : View.VISIBLE);
        ll_paper_length.setVisibility(paperType != 0 ? View.GONE : View.VISIBLE);
        // mPaperType is set before setPaperSelectedAfter so the height watcher stores the echoed
        // text under the new type, not the old one.
        this.mPaperType = paperType;
        setPaperSelectedAfter();
    }

    private void setPageType(int pageType) {
        tv_print_page_type.setText(mPageTypes[pageType]);
        // INVISIBLE rather than GONE keeps the range field's space in the layout when "全部页" is
        // chosen.
        et_print_page_range.setVisibility(pageType == 1 ? View.VISIBLE : View.INVISIBLE);
        // The index is shifted by one: index 0 stores 1 and index 1 stores 2.
        // setPrintPageSelectedAfter and the saved setting use the shifted value.
        mPageType = pageType + 1;
        setPrintPageSelectedAfter();
    }

    /**
     * 传值时把安卓对应的纸张类型转化为PC的纸张类型
     */
    private String paperTypeLocal2PC() {
        // Values outside 0 to 3 map to an empty string.
        return mPaperType == 0 ? "auto" :
                mPaperType == 1 ? "A4" :
                        mPaperType == 2 ? "1/2A4" :
                                mPaperType == 3 ? "1/3A4" : "";
    }

    /**
     * 读取配置时把PC的纸张类型转化为安卓对应的纸张类型
     */
    private int paperTypePC2Local(String paperType) {
        return "auto".equals(paperType) ? 0 :
                "A4".equals(paperType) ? 1 :
                        "1/2A4".equals(paperType) ? 2 :
                                "1/3A4".equals(paperType) ? 3 : 0;
    }

    /**
     * Returns an empty list before printers load, which makes isPassValid reject printing.
     */
    private List<Long> getPrinterSelectedIds() {
        List<Long> list = new ArrayList<>();
        if (mPrinters != null) {
            for (Printer p : mPrinters) {
                if (p.isChecked()) {
                    list.add(p.getId());
                }
            }
        }
        return list;
    }

    private void setPrinterSelectedAfter() {
        StringBuilder builder = new StringBuilder();
        List<Printer> list = new ArrayList<>();
        if (mPrinters != null) {
            for (Printer p : mPrinters) {
                if (p.isChecked()) {
                    list.add(p);
                }
            }
        }
        // One printer shows its nickname, or its name when the nickname is empty. Several show the
        // first one plus a count, for example "P1 等3台打印机". None leaves the text empty.
        if (list.size() == 1) {
            Printer p = list.get(0);
            String nickName = p.getNickName();
            builder.append(TextUtils.isEmpty(nickName) ? p.getName() : nickName);
        } else if (list.size() > 1) {
            Printer p = list.get(0);
            String nickName = p.getNickName();
            builder.append(TextUtils.isEmpty(nickName) ? p.getName() : nickName);
            builder.append(" 等").append(list.size()).append("台打印机");
        }
        tv_remote_print.setText(builder.toString());
    }

    /**
     * 设置选择的打印模版（主要用于切换打印模版后，重置列表信息）
     *
     * @param printTemplate 打印模版
     */
    private void setPrintTemplateSelectedAfter(PrintTemplate printTemplate) {
        // Called both for the initial template and after a successful template switch. The adapter
        // is cleared before setData applies the new fields.
        this.printTemplateSelected = printTemplate;//切换打印模版后，重置列表信息
        mSortAdapter.clear();
        mSortAdapter.notifyDataSetChanged();
    }

    private void setPaperSelectedAfter() {
        String name = "";
        String height = "";
        if (mPaperType == 0) {
            // Auto shows no height, so the height field is cleared when auto is chosen.
            name = tv_paper_auto.getText().toString();
        } else if (mPaperType == 1) {
            name = tv_paper_11.getText().toString();
            height = height1;
        } else if (mPaperType == 2) {
            name = tv_paper_12.getText().toString();
            height = height2;
        } else if (mPaperType == 3) {
            name = tv_paper_13.getText().toString();
            height = height3;
        }
        //切换纸张类型时显示该类型对应的高度
        et_paper_height.setText(height);
        tv_paper.setText(name);
    }

    private void setPaddingChangeAfter() {
        String paddingTop = et_padding_top.getText().toString();
        String paddingBottom = et_padding_bottom.getText().toString();
        String paddingLeft = et_padding_left.getText().toString();
        String paddingRight = et_padding_right.getText().toString();
        StringBuilder builder = new StringBuilder();
        // Empty margins show as 0. For example, top 4.2, bottom 4.2, left empty and right 0 give
        // "上4.2、下4.2、左0、右0".
        builder.append("上").append(TextUtils.isEmpty(paddingTop) ? 0 : paddingTop);
        builder.append("、").append("下").append(TextUtils.isEmpty(paddingBottom) ? 0 : paddingBottom);
        builder.append("、").append("左").append(TextUtils.isEmpty(paddingLeft) ? 0 : paddingLeft);
        builder.append("、").append("右").append(TextUtils.isEmpty(paddingRight) ? 0 : paddingRight);
        tv_padding.setText(builder.toString());
    }

    private void setPrintPageSelectedAfter() {
        StringBuilder builder = new StringBuilder();
        builder.append(tv_print_page_type.getText().toString());
        // Only the specified-pages mode (2) adds the typed range in parentheses.
        if (mPageType == 2) {
            builder.append("(");
            builder.append(et_print_page_range.getText().toString());
            builder.append(")");
        }
        // The copy count is printed without exponent notation, for example "全部页、1份".
        builder.append("、").append(nml_print_page_count.getNumber().toPlainString()).append("份");
        tv_print_page.setText(builder.toString());
    }

    private void showPrintTemplateDialog() {
        new RecyclerDialog<PrintTemplate>(this)
                .setList(mPrintTemplates)
                .setOnItemViewListener((adapter, view, position) -> {
                    PrintTemplate printTemplate = adapter.getData().get(position);
                    view.setText(printTemplate.getName());
                })
                .setOnItemClickListener((dialog, adapter, view, position) -> {
                    //http获取分类信息
                    PrintTemplate printTemplate = adapter.getData().get(position);
                    // The dialog is passed along so it closes only after the template's sort
                    // fields load successfully.
                    httpPrintTmpSort(printTemplate, dialog);
                })
                .show();
    }

    private void showPrinterRemoteDialog() {
        new PrinterRemoteDialog(this)
                .setData(mPrinters)
                .setOnConfirmClickListener(rows -> {
                    // The dialog returns the printer list with its checked flags, and that list
                    // replaces the current one.
                    mPrinters = rows;
                    setPrinterSelectedAfter();
                })
                .show();
    }

    private void showPrintPageTypeDialog() {
        new RecyclerDialog<String>(this)
                .setList(mPageTypes)
                .setOnItemClickListener((dialog, adapter, view, position) -> {
                    // The index picked here is shifted by one inside setPageType.
                    dialog.dismiss();
                    setPageType(position);
                })
                .show();
    }

    /**
     * Asks for confirmation first, then runs the same request chain as the print button.
     */
    private void showPrintConfirmDialog() {
        new MultiDialog(this)
                .setContentText("您确定开始云打印吗？")
                .setLeftBtn("取消")
                .setRightBtn("确定", dialog -> {
                    dialog.dismiss();
                    httpUserTmpCreate();
                })
                .show();
    }

    private void setData(long id, List<PrintTemplate.TemplateContent.TemplateBody.Content> bodyContents, LocalPrint localPrint) {
        // The server's sortable fields are handed to the adapter first. Saved rows are then
        // matched against this list.
        mSortAdapter.setBodyContents(bodyContents);
        if (localPrint != null) {
            // Saved rows are looked up per template through getSortKey. With no entry for this
            // template, the adapter rows stay as cleared and the sort header is not rebuilt.
            List<LocalPrint.TemplateBody> bodies = localPrint.getTemplateBody().get(getSortKey(id));
            if (bodies == null) {
                return;
            }
            // Restoration is positional: saved row i is written into adapter row i. It uses the
            // server field with the same key and the saved sort flag. Saved rows with no content
            // or no matching key are skipped, and rows past the adapter's size are dropped.
            for (int i = 0; i < bodies.size(); i++) {
                LocalPrint.TemplateBody templateBody = bodies.get(i);
                PrintTemplate.TemplateContent.TemplateBody.Content content = templateBody.getContent();
                if (content == null) {
                    continue;
                }
                String key = content.getKey();
                for (PrintTemplate.TemplateContent.TemplateBody.Content content1 : bodyContents) {
                    if (key.equals(content1.getKey())) {
                        if (i < mSortAdapter.getData().size()) {
                            LocalPrint.TemplateBody body = mSortAdapter.getData().get(i);
                            body.setContent(content1);
                            body.setSort(templateBody.isSort());
                        }
                        break;
                    }
                }
            }
            mSortAdapter.notifyDataSetChanged();
            // The header is rebuilt here because these direct row edits do not go through the
            // adapter's text listener.
            tv_sort.setText(mSortAdapter.getSelectedNames());
        }
    }

    /**
     * 本地存储打印相关信息
     */
    private void saveLocalPrint() {
        // The existing record is loaded first so the sort orders saved for other templates in the
        // map are kept. Only the current template's entry is replaced.
        LocalPrint localPrint = getLocalPrint();
        if (localPrint == null) {
            localPrint = new LocalPrint();
        }
        if (printTemplateSelected != null) {
            Map<String, List<LocalPrint.TemplateBody>> map = localPrint.getTemplateBody();
            // The adapter's own row list is stored under the key built from the template id and
            // the print type.
            map.put(getSortKey(printTemplateSelected.getId()), mSortAdapter.getData());
            localPrint.setTemplateBody(map);
        }
        List<Printer> list = new ArrayList<>();
        if (mPrinters != null) {
            for (Printer p : mPrinters) {
                if (p.isChecked()) {
                    list.add(p);
                }
            }
        }
        localPrint.setPrinterSelected(list);
        localPrint.setSetting(getLocalPrintSetting());
        // Each print type has its own record under "<printType>_localPrint".
        SPUtils.put(getValue2("printType") + "_localPrint", localPrint);
    }

    private LocalPrint getLocalPrint() {
        String key = getValue2("printType") + "_localPrint";
        return SPUtils.getObject(key, LocalPrint.class);
    }

    private String getSortKey(long id) {
        // For a template id of 12 this gives "12_<printType>_localPrint", so each template has its
        // own stored sort order within a print type.
        return id + "_" + getValue2("printType") + "_localPrint";
    }

    private String getValue2(String key) {
        // Both request parameters and storage keys are derived from mKey1 through this helper.
        return PrintHelper.getValue2(mKey1, key);
    }

    private boolean isPassValid() {
        if (printTemplateSelected == null) {
            showToast("请选择打印模板");
            return false;
        }
        if (getPrinterSelectedIds().size() == 0) {
            showToast("请选择打印机");
            return false;
        }
        return true;
    }

    /**
     * This is the first step of printing. It sends the sort choices and bill and template ids, and
     * the key it returns identifies this configuration in the print URL.
     */
    private void httpUserTmpCreate() {
        Map<String, Object> args = new HashMap<>();
        Map<String, Object> data = new HashMap<>();
        data.put("sortParam", mSortAdapter.getSortParams());
        data.put("typeParam", getValue2("type"));
        data.put("idParam", mId);
        // negParam is always sent as false.
        data.put("negParam", false);
        data.put("temIdParam", printTemplateSelected.getId());
        data.put("temTypeParam", getValue2("type"));
        args.put("data", data);
        showDialog(false);
        HttpManager.userTmpCreate(args).subscribe(new ApiDataSubscriber<UserTmpCreate>(this) {
            @Override
            protected void onSuccess(String msg, UserTmpCreate data) {
                // A null response still continues, with an empty key.
                String key = data == null ? "" : data.getKey();
                httpPrintTaskCreate(key);
            }
        });
    }

    private LocalPrint.Setting getLocalPrintSetting() {
        // Reads all current inputs into one setting object. Both the local save and the
        // printSetting JSON in the print URL use it.
        String paperWidth = et_paper_width.getText().toString();
        String paperHeight = et_paper_height.getText().toString();
        String paperLength = et_paper_length.getText().toString();
        String paddingTop = et_padding_top.getText().toString();
        String paddingLeft = et_padding_left.getText().toString();
        String paddingBottom = et_padding_bottom.getText().toString();
        String paddingRight = et_padding_right.getText().toString();
        String printPageNum = et_print_page_range.getText().toString();
        String number = nml_print_page_count.getNumber().toPlainString();

        LocalPrint.Setting setting = new LocalPrint.Setting();
        setting.setPaperType(paperTypeLocal2PC());
        setting.setWide(paperWidth);
        // The visible height and all three remembered heights are saved, so a later restore can
        // reselect any paper type.
        setting.setHeight(paperHeight);
        setting.setHeight1(height1);
        setting.setHeight2(height2);
        setting.setHeight3(height3);
        setting.setSpace(paperLength);
        setting.setPaddingTop(paddingTop);
        setting.setPaddingLeft(paddingLeft);
        setting.setPaddingBottom(paddingBottom);
        setting.setPaddingRight(paddingRight);
        // This stores the shifted range mode (1 or 2), not the dialog index.
        setting.setPrintPageRange(mPageType);
        setting.setPrintPageNum(printPageNum);
        setting.setCopies(number);
        return setting;
    }

    /**
     * 创建打印任务
     *
     * @param key 配置元素key（返回时获取）
     */
    private void httpPrintTaskCreate(String key) {
        String paperWidth = et_paper_width.getText().toString();
        String paperHeight = et_paper_height.getText().toString();
        String paperLength = et_paper_length.getText().toString();
        String printPageNum = et_print_page_range.getText().toString();
        String number = nml_print_page_count.getNumber().toPlainString();

        // The print content is a URL under the ERP front-service base: "<base>/autoLogin/<mKey1
        // segments>/<id>?printSetting=<json>&printType=adaptive&dataKey=<key>".
        HttpUrl url = HttpUrl.parse(FlutterManager.getConfig().getFrontServices().getErp());
        if (url != null) {
            url = url.newBuilder()
                    .addEncodedPathSegment("autoLogin")
                    .addEncodedPathSegments(mKey1)
                    .addEncodedPathSegment(String.valueOf(mId))
                    .addEncodedQueryParameter("printSetting", ConvertUtils.object2Json(getLocalPrintSetting()))
                    .addEncodedQueryParameter("printType", "adaptive")
                    .addEncodedQueryParameter("dataKey", key)
                    .build();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("billId", mId);
        map.put("printType", getValue2("printType"));
        // If the base URL cannot be parsed, the task is still sent with empty content.
        map.put("content", url == null ? "" : url.toString());
        map.put("contentType", "url");
        map.put("isLocalPrint", false);
        map.put("printerIds", getPrinterSelectedIds());
        Map<String, Object> map1 = new HashMap<>();
        // The copy count string is converted to a long for the request.
        map1.put("count", ConvertUtils.string2Long(number));
        map1.put("height", paperHeight);
        // Auto paper sends the length field as its width. The A4 types send the paper width.
        map1.put("width", mPaperType == 0 ? paperLength : paperWidth);
        map1.put("paperType", paperTypeLocal2PC());
        map1.put("paperRange", printPageNum);
        map.put("setting", map1);
        showDialog(false);
        HttpManager.printTaskCreate(map).subscribe(new ApiDataSubscriber<Object>(this) {
            @Override
            protected void onSuccess(String msg, Object data) {
                showToast("打印指令已发送...");
                // Settings are saved only after the task is accepted. Leaving the screen still
                // saves them through finish().
                saveLocalPrint();
            }
        });
    }

    /**
     * 获取打印排序信息
     *
     * @param printTemplate 模板
     * @param dialog        弹框（用于关闭）
     */
    private void httpPrintTmpSort(PrintTemplate printTemplate, BaseDialog dialog) {
        Map<String, Object> args = new HashMap<>();
        args.put("type", getValue2("type"));
        args.put("templateId", printTemplate.getId());
        // This path shows a blocking progress dialog because the page content is already visible.
        // The initial-load overload relies on the state layout instead.
        showDialog();
        HttpManager.printTmpSort(args).subscribe(new ApiDataSubscriber<PrintTmpSort>(this) {
            @Override
            protected void onSuccess(String msg, PrintTmpSort data) {
                dialog.dismiss();
                tv_print_template.setText(printTemplate.getName());
                // The template switch happens only inside onSuccess, so the previous template and
                // its rows stay in place until the request succeeds.
                setPrintTemplateSelectedAfter(printTemplate);
                if (data != null && data.getRows() != null) {
                    // Saved settings are reread here so any orders saved earlier are applied to
                    // the newly chosen template.
                    PrintOrderActivity.this.setData(printTemplate.getId(), data.getRows(), getLocalPrint());
                }
            }
        });
    }

    /**
     * Used during the initial load. It ends the loading state, and on failure it shows the error
     * view whose retry reruns initHttp.
     */
    private void httpPrintTmpSort(long id, LocalPrint localPrint) {
        Map<String, Object> args = new HashMap<>();
        args.put("type", getValue2("type"));
        args.put("templateId", id);
        HttpManager.printTmpSort(args).subscribe(new ApiDataSubscriber<PrintTmpSort>(this) {
            @Override
            protected void onSuccess(String msg, PrintTmpSort data) {
                // mLoaded is set before the rows are applied, so a later finish saves even when
                // the server returns no rows.
                mLoaded = true;
                state_layout.showContentView();
                if (data != null && data.getRows() != null) {
                    PrintOrderActivity.this.setData(id, data.getRows(), localPrint);
                }
            }

            @Override
            protected void onError(ErrorInfo<PrintTmpSort> errorInfo) {
                state_layout.showErrorBtnView(errorInfo);
            }
        });
    }
}
