/*
 * Robolectric tests for the multi-type list library: a RecyclerView in a plain Activity uses an
 * adapter with TextType for strings, inflated from a layout id, and NumberType for ints, made as a
 * TextView in code. Each test fills the list through show and uses phone.idle so layout passes run
 * on the main looper. Every handler appends to events, so a test can check which handlers ran and
 * in what order.
 */
package com.bytedance.sdk.dp.core.view

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.dp.core.view.adapter.MultiTypeAdapter
import com.bytedance.sdk.dp.core.view.exposure.ExposeHelper
import com.bytedance.sdk.dp.core.view.exposure.LoadMoreScrollListener
import com.bytedance.sdk.dp.core.view.item.ItemType
import com.bytedance.sdk.dp.core.view.item.ItemTypeRegistry
import com.bytedance.sdk.dp.core.view.item.ItemViewHolder
import com.daldevel.walking.Phone
import com.daldevel.walking.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ListLibraryTest {
    private val phone = Phone()
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val list = RecyclerView(activity).apply {
        layoutManager = LinearLayoutManager(activity)
        setHasFixedSize(true)
    }
    /**
     * Each handler adds a line naming itself and the item, so order checks compare whole lists.
     */
    private val events = mutableListOf<String>()

    /**
     * Strings as layout_item rows, from a layout id.
     */
    private inner class TextType : ItemType {
        override fun getLayout(): Any = R.layout.layout_item
        override fun matches(model: Any?, pos: Int) = model is String
        override fun bind(holder: ItemViewHolder, model: Any?, pos: Int) {
            // Tags item_text with the bind index so a test can read back which position was bound.
            holder.setText(R.id.item_text, model as String).setTag(R.id.item_text, pos)
        }
        override fun onItemClick(holder: ItemViewHolder, item: Any?, pos: Int) {
            events.add("type $item")
        }
        override fun onItemLongClick(holder: ItemViewHolder, item: Any?, pos: Int): Boolean {
            events.add("type long $item")
            // Returning true makes the long press count as consumed, even though the adapter and
            // the listener return false.
            return true
        }
    }

    /**
     * Numbers as TextViews made in code.
     */
    private inner class NumberType : ItemType {
        /**
         * Makes a new TextView on each call; the row root is itself the text view that bind fills.
         */
        override fun getLayout(): Any = TextView(activity).apply { minHeight = 60 }
        override fun matches(model: Any?, pos: Int) = model is Int
        /**
         * Puts "#" before the model, so 2 is shown as "#2".
         */
        override fun bind(holder: ItemViewHolder, model: Any?, pos: Int) {
            (holder.rootView as TextView).text = "#$model"
        }
        override fun onItemClick(holder: ItemViewHolder, item: Any?, pos: Int) {}
        override fun onItemLongClick(holder: ItemViewHolder, item: Any?, pos: Int) = false
    }

    private val adapter = object : MultiTypeAdapter(activity) {
        // TextType comes first; a string goes to TextType and an int to NumberType, since each
        // matches only its own class.
        override fun getItemTypes(): List<ItemType> = listOf(TextType(), NumberType())
        override fun onItemClick(view: View, item: Any, holder: ItemViewHolder, position: Int) {
            events.add("adapter $item")
        }
        override fun onItemLongClick(view: View, item: Any, holder: ItemViewHolder, position: Int): Boolean {
            events.add("adapter long $item")
            return false
        }
    }

    private fun show(items: List<Any>) {
        // The adapter is set before items are added, and idle lets the list lay out the new rows.
        list.adapter = adapter
        activity.setContentView(list)
        adapter.addItems(items)
        phone.idle()
    }

    /**
     * Reads each laid-out row: a NumberType row is itself a TextView, and a TextType row holds
     * item_text.
     */
    private fun rowTexts() = (0 until list.childCount).map { list.getChildAt(it) }
        .map { (it as? TextView ?: it.findViewById(R.id.item_text)).text.toString() }

    @Test
    fun rowsAreMadeAndBoundByTheirTypes() {
        show(listOf("一", 2))
        adapter.addItems(listOf("三", 4))
        phone.idle()
        // Rows keep the order of both addItems calls, and each is bound by its own type.
        assertEquals(listOf("一", "#2", "三", "#4"), rowTexts())
        adapter.removeItem(1)
        phone.idle()
        assertEquals(listOf("一", "三", "#4"), rowTexts())
        adapter.clear()
        phone.idle()
        assertEquals(0, list.childCount)
        // A holder bound outside a list has no adapter position; the bind index still reaches the type.
        adapter.addItems(listOf("五"))
        // A holder of type 1 is made and bound at index 0, where "五" sits, and the tag that
        // TextType.bind writes must read back as 0.
        val detached = adapter.createViewHolder(list, 1).also { adapter.bindViewHolder(it, 0) }
        assertEquals(0, detached.findView<TextView>(R.id.item_text).tag)

        val registry = ItemTypeRegistry().registerAll(listOf(TextType(), NumberType()))
        // Sends every call to a NumberType but matches every model.
        val anything = object : ItemType by NumberType() {
            override fun matches(model: Any?, pos: Int) = true
        }
        assertNull(registry.register(2, anything))
        registry.register(3, anything)
        // With anything registered last, under 3, both a string and an int resolve to view type 3.
        assertEquals(listOf(3, 3), listOf(registry.getViewType("一", 0), registry.getViewType(2, 0)))
        // When two types match, the later one both makes and binds the row.
        list.adapter = object : MultiTypeAdapter(activity) {
            override fun getItemTypes(): List<ItemType> = listOf(TextType(), anything)
        }.apply { addItems(listOf("一")) }
        phone.idle()
        // anything delegates to NumberType, so "一" is drawn as a TextView made in code, with "#"
        // in front.
        assertEquals(listOf("#一"), rowTexts())
    }

    @Test
    fun clicksRunTheHandlersInOrder() {
        show(listOf("一"))
        adapter.setEventListener(object : MultiTypeAdapter.ItemEventListener {
            override fun onItemClick(view: View, item: Any, holder: ItemViewHolder, position: Int) {
                events.add("listener $item")
            }
            override fun onItemLongClick(view: View, item: Any, holder: ItemViewHolder, position: Int): Boolean {
                events.add("listener long $item")
                return false
            }
        })
        val row = list.getChildAt(0)
        row.performClick()
        // One tap runs the event listener first, then the adapter's own handler, then the type's.
        assertEquals(listOf("listener 一", "adapter 一", "type 一"), events)
        events.clear()
        // The true comes from TextType; the other two handlers return false but still run, in the
        // same order.
        assertTrue(row.performLongClick())
        assertEquals(listOf("listener long 一", "adapter long 一", "type long 一"), events)
        events.clear()
        // A tap on a row that is being removed does nothing.
        adapter.removeItem(0)
        // removeItem runs with no idle in between, so the row view is still there to be clicked.
        row.performClick()
        assertFalse(row.performLongClick())
        assertEquals(emptyList<String>(), events)
    }

    @Test
    fun holderHelpersActOnTheRowViews() {
        show(listOf("一"))
        val holder = list.findViewHolderForAdapterPosition(0) as ItemViewHolder
        var clicked = false
        // Each helper returns the holder, so the calls chain on the same row.
        holder.setText(R.id.item_text, "二").setTextColor(R.id.item_text, Color.RED)
            .setTag(R.id.item_text, "tag").setOnClickListener(R.id.item_icon) { clicked = true }
        val text = holder.findView<TextView>(R.id.item_text)
        assertEquals(listOf<Any>("二", Color.RED, "tag"), listOf(text.text.toString(), text.currentTextColor, text.tag))
        holder.findView<View>(R.id.item_icon).performClick()
        assertTrue(clicked)
        holder.setVisible(R.id.item_text, false)
        assertEquals(View.GONE, text.visibility)

        val file = File(activity.cacheDir, "photo.png")
        // An 8x8 PNG in the cache dir gives Picasso a real file to decode.
        file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        holder.loadImage(R.id.item_icon, file.toURI().toString())
        val icon = holder.findView<ImageView>(R.id.item_icon)
        // Right after the call the icon holds a GradientDrawable, before Picasso delivers the
        // bitmap.
        assertTrue(icon.drawable is GradientDrawable)
        // Waits up to 100 rounds of 20 ms real time plus 50 ms of looper time, and stops sleeping
        // once a BitmapDrawable appears.
        repeat(100) {
            if (icon.drawable !is BitmapDrawable) {
                // Picasso decodes on its own threads and batches the result for 200 ms.
                Thread.sleep(20)
                phone.idle(50)
            }
        }
        assertTrue(icon.drawable is BitmapDrawable)
    }

    @Test
    fun scrollingExposesTheRowsThatComeIntoView() {
        show((1..30).map { "行$it" })
        val exposed = mutableListOf<Pair<Boolean, Int>>()
        // The callback gets a flag and a position; the expected list below treats true as shown
        // and false as gone.
        ExposeHelper().attach(list) { expose, position -> exposed.add(expose to position) }
        list.scrollBy(0, 150)
        val manager = list.layoutManager as LinearLayoutManager
        val shown = (manager.findFirstVisibleItemPosition() + 1..manager.findLastVisibleItemPosition()).map { true to it }
        // The expected list is one hide for row 0, then a show for each position after the first
        // visible one through the last visible one, in ascending order.
        assertEquals(listOf(false to 0) + shown, exposed)
    }

    @Test
    fun loadMoreWhenStoppingNearTheEnd() {
        show((1..30).map { "行$it" })
        var bottoms = 0
        list.addOnScrollListener(object : LoadMoreScrollListener() {
            // The offset is 3 rows. The counts below show that a short scroll does not fire, that
            // reaching the end fires once, and that moving back up fires no more.
            override fun getPreloadOffset() = 3
            override fun onBottomScrolled() {
                bottoms++
            }
        })
        list.smoothScrollBy(0, 300)
        phone.idle(2000)
        assertEquals(0, bottoms)
        list.smoothScrollBy(0, 100000)
        phone.idle(2000)
        assertEquals(1, bottoms)
        list.smoothScrollBy(0, -100)
        phone.idle(2000)
        assertEquals(1, bottoms)
    }
}
