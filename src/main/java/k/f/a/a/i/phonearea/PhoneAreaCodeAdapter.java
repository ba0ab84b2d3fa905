/*
 * Adapts a list of phone area codes into a list view that mixes group title rows with selectable
 * country rows. It also implements SectionIndexer, so a side index can jump to the first row for a
 * letter. Rows whose englishName is "title" use the title layout. All other rows use the content
 * layout, and clicking one hands its bean to PhoneAreaCodeFragment.returnResult. The list is read
 * from the model once, at construction.
 */
package k.f.a.a.i.phonearea;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lanvelor.mobiletour.base.R;
import com.lanvelor.mobiletour.base.foundation.bean.PhoneAreaCodeBean;
import com.lanvelor.mobiletour.base.foundation.bean.PhoneAreaCodeModel;
import com.lanvelor.mobiletour.base.login.fragment.PhoneAreaCodeFragment;

import java.util.List;

import app.util.StringUtils;

/**
 * 手机地区码适配器
 */
public class PhoneAreaCodeAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * May be null. getItem, getCount and getPositionForSection then act as if the list were empty.
     */
    public List<PhoneAreaCodeBean> phoneAreaCodes;
    public Context context;
    public PhoneAreaCodeFragment fragment;

    public PhoneAreaCodeAdapter(Context context, PhoneAreaCodeFragment fragment, PhoneAreaCodeModel model) {
        this.context = context;
        this.phoneAreaCodes = model.getData();
        this.fragment = fragment;
    }

    @Override
    public PhoneAreaCodeBean getItem(int position) {
        if (phoneAreaCodes != null) {
            return phoneAreaCodes.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row position is used as the item id.
        return position;
    }

    @Override
    public int getCount() {
        return phoneAreaCodes != null ? phoneAreaCodes.size() : 0;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two values from getItemViewType, 0 for titles and 1 for content, so recycled
        // views are reused only within the same row type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        PhoneAreaCodeBean areaCode = getItem(position);
        // The englishName marker alone decides the row type. Every other value, including null,
        // gives a content row.
        if ("title".equals(areaCode.getEnglishName())) {
            return 0;
        }
        return 1;
    }

    public Object[] getSections() {
        return null;
    }

    /**
     * sectionIndex is compared as a character code with the upper-cased first letter of each
     * countryCode. For example, 66 ('B') returns the first row whose countryCode starts with b or
     * B. Title rows are searched too, since they also carry a countryCode. The method returns -1
     * when no row matches or the list is null.
     */
    public int getPositionForSection(int sectionIndex) {
        if (phoneAreaCodes == null) {
            return -1;
        }
        for (int i = 0; i < phoneAreaCodes.size(); i++) {
            String countryCode = phoneAreaCodes.get(i).getCountryCode();
            if (!StringUtils.isEmpty(countryCode)) {
                char firstChar = countryCode.toUpperCase().charAt(0);
                if (firstChar == sectionIndex) {
                    return i;
                }
            }
        }
        return -1;
    }

    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        final PhoneAreaCodeBean bean = getItem(position);
        switch (type) {
            case 0:
                // 热门城市标题使用白色背景，其他分组标题显示国家码
                TitleHolder title;
                // Each holder is stored under its own tag key, so a title holder and a content
                // holder never collide.
                if (convertView == null) {
                    LayoutInflater inflater = LayoutInflater.from(context);
                    convertView = inflater.inflate(R.layout.item_phone_area_code_title, parent, false);
                    title = new TitleHolder();
                    title.titleView = (TextView) convertView.findViewById(R.id.tv_phone_area_code_title);
                    convertView.setTag(R.id.phoneAreaCodeTag_title, title);
                } else {
                    title = (TitleHolder) convertView.getTag(R.id.phoneAreaCodeTag_title);
                }
                // The "热门城市" group title shows that name on white. Every other title shows its
                // countryCode on light grey.
                if (bean.getChineseName().equals("热门城市")) {
                    title.titleView.setBackgroundColor(context.getResources().getColor(R.color.color_ffffff));
                    title.titleView.setText(bean.getChineseName());
                } else {
                    title.titleView.setBackgroundColor(context.getResources().getColor(R.color.color_f9f9f9));
                    title.titleView.setText(bean.getCountryCode());
                }
                break;
            case 1:
                ContentHolder content;
                if (convertView == null) {
                    LayoutInflater inflater = LayoutInflater.from(context);
                    convertView = inflater.inflate(R.layout.item_phone_area_code_content, parent, false);
                    content = new ContentHolder();
                    content.nameView = (TextView) convertView.findViewById(R.id.tv_phone_area_name);
                    content.codeView = (TextView) convertView.findViewById(R.id.tv_phone_area_code);
                    content.contentLayout = (RelativeLayout) convertView.findViewById(R.id.rl_phone_area_code_content);
                    convertView.setTag(R.id.phoneAreaCodeTag_content, content);
                } else {
                    content = (ContentHolder) convertView.getTag(R.id.phoneAreaCodeTag_content);
                }
                // A fresh listener is set on each bind, so a recycled row returns the bean for its
                // current position, which the final local captures.
                content.contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.returnResult(bean);
                    }
                });
                content.nameView.setText(bean.getChineseName());
                content.codeView.setText(bean.getPhoneCode());
                break;
        }
        return convertView;
    }

    /**
     * Caches the title TextView so recycled title rows skip findViewById.
     */
    public class TitleHolder {
        public TextView titleView;
    }

    /**
     * Caches the name, code and clickable container views of a content row.
     */
    public class ContentHolder {
        public TextView nameView;
        public TextView codeView;
        public RelativeLayout contentLayout;
    }
}
