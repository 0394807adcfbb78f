// Stand-in for the AMap 3D map SDK (a map renderer, not rebuilt): see com.amap.api.maps.AMap.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;

/**
 * A plain view holding the map. It draws only the open info window (the map's tiles are not
 * drawn), so a tap on the view is a tap on that info window.
 */
public class MapView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AMap map;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        BitmapDescriptorFactory.init(context);
        paint.setColor(Color.BLACK);
        paint.setTextSize(32);
        setClickable(true);
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(this);
        }
        return map;
    }

    // A renderer starts, pauses and frees its drawing surface in these; a plain view has none.
    public void onCreate(Bundle savedInstanceState) {
    }

    /** The position layer, when on, asks its location source for fixes again. */
    public void onResume() {
        getMap().resume();
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        getMap().clickInfoWindow();
        return handled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Marker marker = getMap().infoWindowMarker();
        if (marker == null) {
            return;
        }
        View window = getMap().infoWindowView(marker);
        if (window == null) {
            canvas.drawText(String.valueOf(marker.getTitle()), 16, 48, paint);
        } else {
            window.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
            window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
            window.draw(canvas);
        }
    }
}
