/*
 * Shows a five-star rating with an optional label, using an inflated layout whose five image views
 * switch between empty, half and full drawables. initAttributes resolves the three drawable ids
 * into starResIds and starts every star empty. setStarLevel stores a level in each image's tag and
 * picks its drawable. setScore turns a float score into per-star levels, and setBig reapplies the
 * stored levels after the size flag changes.
 */
package com.alsaria.android.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义评论用星星
 */

public class StarView extends LinearLayout {

    public Context context;
    public LayoutInflater inflater;
    public LinearLayout container;
    public TextView labelView;
    public ImageView star1Image;
    public ImageView star2Image;
    public ImageView star3Image;
    public ImageView star4Image;
    public ImageView star5Image;
    /**
     * Selects between setBigStarImage and setSmallStarImage, which map levels to the same
     * starResIds entries.
     */
    public boolean big = false;
    public float score;

    /**
     * Drawable ids indexed 0 for empty, 1 for half and 2 for full, filled by initAttributes.
     */
    public List<Integer> starResIds;

    public StarView(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
        initAttributes(context, null);
    }

    public StarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        initAttributes(context, attrs);
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        int emptyStar, halfStar, fullStar;

        starResIds = new ArrayList<>();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StarView);

        // Each missing attribute falls back to its default drawable; if reading fails, the list is
        // rebuilt from the defaults alone.
        try {
            emptyStar = typedArray.getResourceId(R.styleable.StarView_emptyStar, R.drawable.review_big_star_off);
            halfStar = typedArray.getResourceId(R.styleable.StarView_halfStar, R.drawable.review_big_star_half);
            fullStar = typedArray.getResourceId(R.styleable.StarView_fullStar, R.drawable.review_big_star_on);
            starResIds.add(0, emptyStar);
            starResIds.add(1, halfStar);
            starResIds.add(2, fullStar);
        } catch (Exception e) {
            starResIds.clear();
            starResIds.add(0, R.drawable.review_big_star_off);
            starResIds.add(1, R.drawable.review_big_star_half);
            starResIds.add(2, R.drawable.review_big_star_on);
        } finally {
            typedArray.recycle();
        }

        // Inflated without a parent, then added at full width and wrapped height.
        container = (LinearLayout) inflater.inflate(R.layout.view_star, null);
        // 设置容器占屏幕宽度
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(container, params);
        // 标签文本
        labelView = (TextView) container.findViewById(R.id.star_lable);
        labelView.setVisibility(View.GONE);
        star1Image = (ImageView) container.findViewById(R.id.star_img1);
        star2Image = (ImageView) container.findViewById(R.id.star_img2);
        star3Image = (ImageView) container.findViewById(R.id.star_img3);
        star4Image = (ImageView) container.findViewById(R.id.star_img4);
        star5Image = (ImageView) container.findViewById(R.id.star_img5);

        // Every star starts empty (level 2) and gets a tag, which setBig later reads.
        setStarLevel(star1Image, 2);
        setStarLevel(star2Image, 2);
        setStarLevel(star3Image, 2);
        setStarLevel(star4Image, 2);
        setStarLevel(star5Image, 2);
    }

    /**
     * Level codes are 1 for full (index 2), 2 for empty (index 0) and 3 for half (index 1); any
     * other level leaves the image unchanged.
     */
    public final void setBigStarImage(ImageView starImage, int starLevel) {
        switch (starLevel) {
            case 1:
                starImage.setImageResource(starResIds.get(2));
                break;
            case 2:
                starImage.setImageResource(starResIds.get(0));
                break;
            case 3:
                starImage.setImageResource(starResIds.get(1));
                break;
        }

    }

    /**
     * Maps a tenths digit to a star: 0 to 2 gives empty, 3 to 7 half and 8 to 9 full; 10 or more
     * changes nothing.
     */
    public final void setPartialStar(ImageView starImage, int num) {
        if (num < 3) {
            setStarLevel(starImage, 2);//空星
        } else if (num >= 3 && num < 8) {
            setStarLevel(starImage, 3);//半星
        } else if (num >= 8 && num < 10) {
            setStarLevel(starImage, 1);//实星
        }
    }

    public final void setSmallStarImage(ImageView starImage, int starLevel) {
        switch (starLevel) {
            case 1:
                starImage.setImageResource(starResIds.get(2));
                break;
            case 2:
                starImage.setImageResource(starResIds.get(0));
                break;
            case 3:
                starImage.setImageResource(starResIds.get(1));
                break;
        }
    }


    /**
     * 设置星星等级
     */
    public final void setStarLevel(ImageView starImage, int starLevel) {
        // The tag keeps the level so setBig can redraw the star with the other image set.
        starImage.setTag(starLevel);
        if (big) {
            setBigStarImage(starImage, starLevel);
        } else {
            setSmallStarImage(starImage, starLevel);
        }
    }

    /**
     * 设置是给大星星还这小星星
     */
    public void setBig(boolean big) {
        if (this.big == big) {
            return;
        }
        this.big = big;
        // A star without a tag is treated as empty.
        int star1Level = star1Image.getTag() == null ? 2 : Integer.parseInt(star1Image.getTag().toString());
        setStarLevel(star1Image, star1Level);
        int star2Level = star2Image.getTag() == null ? 2 : Integer.parseInt(star2Image.getTag().toString());
        setStarLevel(star2Image, star2Level);
        int star3Level = star3Image.getTag() == null ? 2 : Integer.parseInt(star3Image.getTag().toString());
        setStarLevel(star3Image, star3Level);
        int star4Level = star4Image.getTag() == null ? 2 : Integer.parseInt(star4Image.getTag().toString());
        setStarLevel(star4Image, star4Level);
        int star5Level = star5Image.getTag() == null ? 2 : Integer.parseInt(star5Image.getTag().toString());
        setStarLevel(star5Image, star5Level);
    }

    /**
     * Splits the decimal text of the score: the integer part sets how many stars are full, and the
     * first fractional digit sets the next star through setPartialStar. Example: 3.6 gives "3.6",
     * front 3 and behind 6, so three stars are full, the fourth is half and the fifth is empty;
     * 2.85 gives behind 8 and a full third star.
     */
    public void setScore(float score) {
        this.score = score;
        String s = Float.toString(score);
        int i = s.indexOf(".");
        int front = Integer.parseInt(s.substring(0, i));
        int behind = Integer.parseInt(s.substring(i + 1, i + 2));
        // Integer parts outside 0 to 5 match no case and leave the stars as they were; 5 fills all
        // five stars and ignores the fraction.
        switch (front) {
            case 0:
                setPartialStar(star1Image, behind);
                setStarLevel(star2Image, 2);
                setStarLevel(star3Image, 2);
                setStarLevel(star4Image, 2);
                setStarLevel(star5Image, 2);
                break;
            case 1:
                setStarLevel(star1Image, 1);
                setPartialStar(star2Image, behind);
                setStarLevel(star3Image, 2);
                setStarLevel(star4Image, 2);
                setStarLevel(star5Image, 2);
                break;
            case 2:
                setStarLevel(star1Image, 1);
                setStarLevel(star2Image, 1);
                setPartialStar(star3Image, behind);
                setStarLevel(star4Image, 2);
                setStarLevel(star5Image, 2);
                break;
            case 3:
                setStarLevel(star1Image, 1);
                setStarLevel(star2Image, 1);
                setStarLevel(star3Image, 1);
                setPartialStar(star4Image, behind);
                setStarLevel(star5Image, 2);
                break;
            case 4:
                setStarLevel(star1Image, 1);
                setStarLevel(star2Image, 1);
                setStarLevel(star3Image, 1);
                setStarLevel(star4Image, 1);
                setPartialStar(star5Image, behind);
                break;
            case 5:
                setStarLevel(star1Image, 1);
                setStarLevel(star2Image, 1);
                setStarLevel(star3Image, 1);
                setStarLevel(star4Image, 1);
                setStarLevel(star5Image, 1);
                break;
        }
    }

    /**
     * 设置标签文本
     */
    public void setStarLable(String label) {
        // A non-null label is shown followed by a full-width colon; null hides the label.
        if (label != null) {
            labelView.setVisibility(View.VISIBLE);
            labelView.setText(label + "：");
        } else {
            labelView.setVisibility(View.GONE);
        }
    }
}
