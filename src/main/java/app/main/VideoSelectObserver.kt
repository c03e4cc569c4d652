package app.main

import android.util.Log
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import app.prefs.OrderOptions
import app.search.SearchItem

/**
 * 영상 선택 이벤트를 처리하는 Observer
 * 
 * 선택된 영상(SearchItem)이 전달되면 ViewPager를 재생 화면으로 전환합니다.
 * 
 * @param pager ViewPager 참조 (화면 전환에 사용)
 */
internal class VideoSelectObserver(
    private val pager: ViewPager
) : Observer<SearchItem> {

    /**
     * 선택된 영상이 변경되었을 때 호출됩니다.
     * 
     * @param item 선택된 영상 데이터 (SearchItem), null이면 아무것도 하지 않음
     */
    override fun onChanged(item: SearchItem?) {
        if (item == null) return
        
        // 디버그 로그
        Log.i("robin", "[MainActivity.kt] select video data: ${item.videoId}")

        // ViewPager를 재생 화면으로 전환
        pager.setCurrentItem(OrderOptions.PLAYING_POSITION, true)
    }
}
