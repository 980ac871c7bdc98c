// The ad codes FireBaseInitializeApp loads at start and splits on "::" into PPNHelper.
// Google's published sample AdMob ids where one exists, plain placeholder words for the rest.
#include <jni.h>

extern "C" JNIEXPORT jstring JNICALL
Java_com_zenratia_harmonium_sound_FireBaseInitializeApp_StringAdmobCode(JNIEnv *env, jobject /* this */) {
    // publisher id :: app id :: banner unit :: interstitial unit :: native unit :: merchant id :: in-app public key :: firebase key
    return env->NewStringUTF("pub-3940256099942544"
                             "::ca-app-pub-3940256099942544~3347511713"
                             "::ca-app-pub-3940256099942544/6300978111"
                             "::ca-app-pub-3940256099942544/1033173712"
                             "::ca-app-pub-3940256099942544/2247696110"
                             "::merchant-id"
                             "::inapp-public-key"
                             "::firebase-key");
}

extern "C" JNIEXPORT jstring JNICALL
Java_com_zenratia_harmonium_sound_FireBaseInitializeApp_StringFBCode(JNIEnv *env, jobject /* this */) {
    // native banner :: native :: interstitial
    return env->NewStringUTF("fb-native-banner-id::fb-native-id::fb-interstitial-id");
}
