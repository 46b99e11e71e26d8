package ca.jalvilia.hockeyquebec.activity.main.lessonCreation.createLesson;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import ca.jalvilia.hockeyquebec.R;

/**
 * Handles drag'n'drop and swipe delete of recyclerview items in order to implement the functions in the adapters
 */
public class ItemSwipeCallback extends ItemTouchHelper.Callback {

    /**
     * Receives adapter positions for moves and swipes. It must be non-null, because both callbacks
     * call it unconditionally.
     */
    private SwipeListener listener;

    private boolean longPressDragEnabled;

    private boolean swipeEnabled;

    private boolean swiping;

    private Paint paint = new Paint();

    /**
     * Creates a new instance of this callback
     * @param listener The listener
     * @param longPressDragEnabled True to enable long press drags for items
     * @param swipeEnabled True to enabled swiping for items
     */
    public ItemSwipeCallback(SwipeListener listener, boolean longPressDragEnabled, boolean swipeEnabled) {
        this.listener = listener;
        this.longPressDragEnabled = longPressDragEnabled;
        this.swipeEnabled = swipeEnabled;
        this.swiping = false;
    }

    // Allows up and down drags and swipes towards the start
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // START follows the layout direction. In left-to-right layouts it is leftward, which gives
        // a negative dX in onChildDraw.
        final int swipeFlags = ItemTouchHelper.START;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    // Notifies the drag to the listener with the adapter positions of both items
    @Override
    public boolean onMove(final RecyclerView recyclerView, final RecyclerView.ViewHolder source, final RecyclerView.ViewHolder target) {
        // Positions are read from the holders at drag time. The listener decides whether the data
        // actually moves.
        this.listener.onItemMoved(source.getAdapterPosition(), target.getAdapterPosition());

        return true; // Allow the drag
    }

    // Notifies the swipe to the listener
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        this.listener.onItemRemoved(viewHolder.getAdapterPosition());
    }

    // Applies the long press drag setting
    @Override
    public boolean isLongPressDragEnabled() {
        return this.longPressDragEnabled;
    }

    // Applies the swipe setting
    @Override
    public boolean isItemViewSwipeEnabled() {
        return this.swipeEnabled;
    }

    // Draws a custom view along with the currently swiped view
    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if(actionState == ItemTouchHelper.ACTION_STATE_SWIPE){
            View itemView = viewHolder.itemView;
            int width = itemView.getWidth();
            // The icon is a square one third of the item height. Example: an item 90 px tall gives
            // 30 px, so the icon spans right-60 to right-30 and top+30 to bottom-30, one icon size
            // in from the right edge and vertically centered.
            float iconDimen = (float) (itemView.getBottom() - itemView.getTop()) / 3f;

            // Only leftward swipes (negative dX) get the red background and icon. Other directions
            // draw nothing extra.
            if (dX < 0){
                paint.setColor(Color.parseColor("#D32F2F"));
                // The background grows from the item's right edge to its current left edge as the
                // swipe progresses.
                RectF background = new RectF((float) itemView.getRight() + dX, (float) itemView.getTop(), (float) itemView.getRight(), (float) itemView.getBottom());
                c.drawRect(background, paint);
                // The bitmap is decoded again on every draw frame during the swipe.
                Bitmap deleteIcon = BitmapFactory.decodeResource(recyclerView.getResources(), R.drawable.ic_action_cancel);
                RectF iconDest = new RectF((float) itemView.getRight() - 2 * iconDimen, (float) itemView.getTop() + iconDimen, (float) itemView.getRight() - iconDimen, (float) itemView.getBottom() - iconDimen);
                c.drawBitmap(deleteIcon, null, iconDest, paint);
            }
        }

        // Called after the background is drawn, so the default behavior translates and draws the
        // item over it.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    // Fraction of the item width that must be swiped for it to count as swiped
    @Override
    public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
        // Example: a 300 px wide item must be dragged 90 px before release counts as a swipe.
        return 0.3f;
    }

    /**
     * Listener to handle events of requested swipe removes and drag moves of items
     */
    public interface SwipeListener {

        /**
         * Called when an item has been removed by the user swiping it
         * @param position Position of the removed item
         */
        void onItemRemoved(int position);

        /**
         * Called when an item has been moved from one position to another
         * @param from Initial position
         * @param to Final position
         */
        void onItemMoved(int from, int to);
    }
}
