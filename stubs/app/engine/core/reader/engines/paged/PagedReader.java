// Stand-in for the paged rendering engine: keeps its settings and renders blank pages of the asked size.
package app.engine.core.reader.engines.paged;

import android.graphics.Bitmap;
import android.graphics.Color;
import app.engine.core.reader.geometry.ReaderPosition;
import app.engine.core.reader.geometry.RenderArea;
import com.hw.cookie.ebookreader.engine.BookReader;
import com.hw.cookie.ebookreader.model.DisplayElement;
import com.hw.cookie.ebookreader.model.RenderMode;
import java.util.ArrayList;
import java.util.List;

public class PagedReader implements BookReader {
    public boolean rendering;
    public boolean fixedLayout;
    public RenderArea pageSize = new RenderArea(600, 800);
    public List<DisplayElement> elements = new ArrayList<>();
    public int columnCount = 1, textSize, textSizeUnit;
    public ReaderPosition position;
    public boolean laidOut;

    public boolean isFixedLayout() {
        return fixedLayout;
    }

    public RenderArea getPageSize() {
        return pageSize;
    }

    public void setColumnCount(int count) {
        columnCount = count;
        laidOut = false;
    }

    public void setTextSize(int size, int unit) {
        textSize = size;
        textSizeUnit = unit;
        laidOut = false;
    }

    public void goTo(ReaderPosition position, Runnable done) {
        this.position = position;
        if (done != null) {
            done.run();
        }
    }

    public void layout() {
        laidOut = true;
    }

    public List<DisplayElement> getThumbnailElements(RenderArea size) {
        return elements;
    }

    public Bitmap renderPage(RenderArea area, RenderMode mode) {
        rendering = true;
        Bitmap bitmap = Bitmap.createBitmap(area.width, area.height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        return bitmap;
    }

    public Bitmap renderArea(RenderArea area, float scale, RenderMode mode) {
        return renderPage(area, mode);
    }
}
