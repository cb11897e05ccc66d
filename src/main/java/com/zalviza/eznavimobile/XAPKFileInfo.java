package com.zalviza.eznavimobile;

/**
 * XAPKFileInfo 클래스는 메인 파일과 확장 파일을 나타냅니다. 이 클래스는 현재 응용프로그램에 구성된 각 XAPK 파일에 대한 정보를 저장합니다.
 * 클래스 변수는 다음과 같습니다.:
 *<ul>
 * <li> 이 파일이 메인 OBB 파일인지의 여부
 * <li> 파일의 버전
 * <li> 파일의 크기
 *</ul>
 */
public class XAPKFileInfo {
    //이 파일이 메인 OBB 파일인지의 여부
    public final boolean mIsMain;
    //OBB 파일 버전
    public final int mFileVersion;
    //OBB 파일 크기
    public final long mFileSize;

    /**
     * XAPKFileInfo 생성자 
     *
     * @param isMain 파일이 메인 OBB 파일인지의 여부를 나타냅니다.
     * @param fileVersion 파일의 버전
     * @param fileSize 파일의 크기
     */
    public XAPKFileInfo(boolean isMain, int fileVersion, long fileSize) {
        // All fields are final, so an instance never changes after construction.
        mIsMain = isMain;
        mFileVersion = fileVersion;
        mFileSize = fileSize;
    }
}
