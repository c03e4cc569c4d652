package app.main.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.search.ResultType
import app.search.SearchItem

/**
 * 영상 정보 관리 ViewModel
 * 
 * - 검색어, 미디어 타입 등 검색 상태 관리
 * - 검색 결과 영상 목록과 다음 페이지 토큰 관리
 * - 선택된 영상을 LiveData로 제공
 */
class VideoViewModel : ViewModel() {

    // ==================== LiveData (관찰 가능한 데이터) ====================
    
    /**
     * 다음 페이지 토큰을 저장하는 LiveData
     */
    private val pageTokens = MutableLiveData<String>()
    
    /**
     * 사용자가 선택한 영상 정보를 저장하는 LiveData
     */
    private val selectedVideo = MutableLiveData<SearchItem>()

    // ==================== 일반 변수 (LiveData가 아닌 변수) ====================
    
    /**
     * 현재 검색어 저장 (기본값은 빈 문자열)
     */
    private var query = ""
    
    /**
     * 미디어 타입 저장 (기본값은 VIDEO)
     */
    private var mediaType = ResultType.VIDEO
    
    /**
     * 영상 목록 저장 (ArrayList)
     * 
     * addVideos로 추가된 영상이 계속 누적됨
     */
    private val videos = ArrayList<SearchItem>()

    // ==================== Getter 메서드 ====================
    
    /**
     * 현재 검색어 반환
     * 
     * @return 현재 검색어
     */
    fun getQuery(): String? {
        // The field is never null, so this nullable return never yields null.
        return query
    }

    /**
     * 미디어 타입 반환
     * 
     * @return ResultType
     */
    fun getMediaType(): ResultType? {
        return mediaType
    }

    /**
     * 다음 페이지 토큰 반환
     * 
     * @return 페이지 토큰 문자열 또는 null (설정된 값 없음)
     */
    fun getPageToken(): String? {
        // This is null until setPageToken is first called. Each call replaces the token and does
        // not queue it.
        return pageTokens.value
    }

    /**
     * 선택된 비디오 LiveData 반환
     * 
     * 주로 Observer에서 관찰하기 위해 사용
     * 
     * @return 선택된 영상을 나타내는 LiveData
     */
    fun getSelectedVideo(): MutableLiveData<SearchItem> {
        // The mutable instance is returned, so callers both set the selection and observe it
        // through the same object.
        return selectedVideo
    }

    /**
     * 모든 저장된 비디오 반환
     * 
     * @return 누적된 영상 정보 리스트 (SearchItem)
     */
    fun getVideos(): ArrayList<SearchItem> {
        // The live list is returned, not a copy, so a caller's changes show in later calls.
        return videos
    }

    // ==================== Setter/추가 메서드 ====================

    /**
     * 다음 페이지 토큰 설정
     * 
     * @param pageToken 저장할 페이지 토큰
     */
    fun setPageToken(pageToken: String) {
        // Assigning value is setValue, which LiveData requires on the main thread.
        pageTokens.value = pageToken
    }

    /**
     * 미디어 타입 설정
     * 
     * @param type ResultType
     */
    fun setMediaType(type: ResultType) {
        mediaType = type
    }

    /**
     * 영상 목록에 추가
     * 
     * 기존 리스트의 끝에 추가되므로 순차적으로 누적됨
     * 
     * @param list 새로 추가할 영상 정보 리스트
     */
    fun addVideos(list: ArrayList<SearchItem>) {
        // Items are only appended here. Nothing in this class clears the list or drops repeated
        // items.
        videos.addAll(list)
    }

    /**
     * 검색어 설정
     * 
     * @param q 저장할 검색어
     */
    fun setQuery(q: String) {
        query = q
    }
}
