/*
 * Turns a horizontal scroll view into a pager that snaps to the left edges of the children inside
 * its single child container. Each measure pass rebuilds the list of page offsets from those
 * children. Every touch event goes to a gesture detector, and a fast horizontal fling moves one
 * page forward or back. When the finger lifts without such a fling, a drag longer than half the
 * first page's width turns the page; a shorter drag snaps back. currentPage indexes pageOffsets
 * and is shared by all the paging methods.
 */
package com.telreto.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.telreto.util.MyLogger;

import java.util.ArrayList;
import java.util.List;

// 为ScrollView增加翻页功能
public class MyHorizontalScrollView extends HorizontalScrollView{
    /**
     * Index into pageOffsets of the page shown; only the paging methods change it, so free
     * scrolling by super does not update it.
     */
    private int currentPage = 0;
    private GestureDetector gestureDetector;
    private ViewGroup pageContainer = null;
    private int pageCount = 0;
    /**
     * Left x of each child with a non-zero width, in child order.
     */
    private List<Integer> pageOffsets = new ArrayList<>();
    /**
     * Compared with GestureDetector velocities, which are in pixels per second: velocityX -500
     * means next page, while 120 falls through to the distance rule in onTouchEvent.
     */
    private static final int flingVelocityThreshold = 180;
    private int downX;

    /**
     * A negative velocityX means the finger moved left, which shows the next page; returning true
     * tells onTouchEvent to skip its distance-based snapping.
     */
    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            MyLogger.jLog().d("velocityX = " + velocityX + " velocityY = " + velocityY);
            if (Math.abs(velocityX) > flingVelocityThreshold) {
                if (velocityX < 0) {
                    nextPage();
                } else {
                    prevPage();
                }
                return true;
            }
            return false;
        }
    };

    public MyHorizontalScrollView(Context context) {
        super(context);
        init();
    }

    // 前一页
    final void prevPage() {
        scrollToPrevious();
    }

    // 后一页
    final void nextPage() {
        scrollToNext();
    }

    private void scrollToNext(){
        // On the last page this does nothing, so currentPage never passes the end of pageOffsets.
        if(currentPage < pageCount-1){
            currentPage ++;
            int scrollX = pageOffsets.get(currentPage);
            MyLogger.jLog().d("scrollX = " + scrollX);
            smoothScrollTo(scrollX,0);
        }
    }

    private void scrollToPrevious(){
        // On the first page this does nothing.
        if(currentPage >0){
            currentPage --;
            smoothScrollTo(pageOffsets.get(currentPage),0);
        }
    }

    private void init() {
        this.setHorizontalScrollBarEnabled(false);
        gestureDetector = new GestureDetector(this.getContext(),gestureListener);
    }

    // 跳转到指定的页面
    public boolean gotoPage(int index){
        // Returns false and leaves the scroll unchanged when the index is out of range, including
        // whenever pageCount is 0.
        if(index>=0 && index<pageCount){
            int scrollX = pageOffsets.get(index);
            smoothScrollTo(scrollX,0);
            currentPage = index;
            return true;
        }else{
            return false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec){
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        // Offsets come from getWidth/getLeft, which hold the last layout's values, so before the
        // first layout every child may be skipped and pageCount may be 0.
        receiveChildInfo();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The detector sees each event first, so the fling result is already known when ACTION_UP
        // arrives.
        boolean flingHandled = gestureDetector.onTouchEvent(ev);
        MyLogger.jLog().d("flag = " + flingHandled);

        switch(ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                downX = (int)ev.getX();
                // Passing the down event to super starts the base class's normal drag scrolling.
                super.onTouchEvent(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel events are not passed to super, so the base class starts no fling
                // of its own and the paging logic below sets the final position.
                int dx =(int) Math.abs(ev.getX() - downX);
                // For example, a 720-px-wide first page gives 360, so a 400-px drag turns the page
                // and a 300-px drag snaps back.
                int condition = pageContainer.getChildAt(0).getWidth()/2;// 用于判断是否翻页的距离条件
                MyLogger.jLog().d("dx = " + dx + " condition = " + condition);
                // 手指抬起时， 是继续网下滚还是往上滚动到当前页的逻辑
                if (!flingHandled) {
                    if(dx > condition){
                        if (ev.getX()< downX){
                            // 当前页的位置小于按下时的位置，往后翻页
                            nextPage();
                        }else {
                            // 往前翻页
                            prevPage();
                        }
                    }else {
                        // A short drag re-aligns the view to the current page's offset.
                        gotoPage(currentPage);
                    }
                }
                break;
            default:
                // 其他事件交给父类处理
                super.onTouchEvent(ev);
                break;
        }
        // Every event is reported as consumed.
        return true;
    }

    public void receiveChildInfo(){
        // The only child must be a ViewGroup, because the cast requires it.
        pageContainer = (ViewGroup) this.getChildAt(0);
        if(pageContainer != null){
            pageCount = pageContainer.getChildCount();
            pageOffsets.clear();

            for(int i=0; i<pageCount; i++){
                // If 5 children include one with zero width, the result is 4 pages with only the
                // other 4 children's offsets.
                if (pageContainer.getChildAt(i).getWidth() > 0) { // 有的子页分界全宽为0
                    pageOffsets.add(pageContainer.getChildAt(i).getLeft());
                }
            }
            // Only the children with an offset count as pages.
            pageCount = pageOffsets.size();
        }
    }
}
