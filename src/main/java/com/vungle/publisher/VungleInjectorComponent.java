/*
 * Builds the dependency graph used by the rest of the program and fills in already-created objects
 * from it. The constructor, helped by initialize and initialize2, creates each Provider and
 * MembersInjector once, in dependency order, and stores it in a field. The inject overloads later
 * hand an object to the matching injector, which sets its injected members from those providers. A
 * Builder supplies three modules that construction reads directly. Dependency cycles are broken
 * with DelegateFactory placeholders that are bound later, sometimes in a different phase, so the
 * fixed order is: constructor head, initialize, initialize2, constructor tail.
 */
package com.vungle.publisher;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.vungle.publisher.env.AndroidDevice;
import com.vungle.publisher.env.WrapperFramework;
import com.vungle.publisher.image.BitmapFactory;
import com.vungle.publisher.inject.EndpointModule;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Implements VungleInjector by forwarding each inject overload to one stored members injector. The
 * fields below hold only wiring between providers. They are written during construction and by
 * nothing else, so the graph is fixed once the constructor returns.
 */
public final class VungleInjectorComponent implements VungleInjector {
    /**
     * Most types appear as an injector/provider pair. The injector holds the providers for that
     * type's injected members. The provider is built from that injector, so objects it yields get
     * the same members filled. The provider is usually wrapped in DoubleCheck so it yields one
     * shared instance.
     */
    private MembersInjector<zb> zbMembersInjector;
    private MembersInjector<rd> rdMembersInjector;
    /**
     * Raw MembersInjector and Provider fields like this one carry no type argument. The compiler
     * therefore checks nothing about the type these objects inject or produce.
     */
    private MembersInjector hrMembersInjector;
    private MembersInjector hqMembersInjector;
    private MembersInjector<fv> fvMembersInjector;
    private Provider<fv> fvProvider;
    private MembersInjector<fv.a_2> fvAMembersInjector;
    private MembersInjector<fu> fuMembersInjector;
    private Provider<fu> fuProvider;
    private MembersInjector<ga> gaMembersInjector;
    private Provider<ga> gaProvider;
    private MembersInjector<ga.a_2> gaAMembersInjector;
    private Provider<ga.a_2> gaAProvider;
    private MembersInjector<gz> gzMembersInjector;
    private Provider<gz> gzProvider;
    private MembersInjector<gf> gfMembersInjector;
    private Provider<gf> gfProvider;
    private MembersInjector giMembersInjector;
    private Provider ghProvider;
    private MembersInjector<gz.a_2> gzAMembersInjector;
    private Provider<gz.a_2> gzAProvider;
    /**
     * Assigned at the very start of initialize from abwMembersInjector, which the constructor sets
     * just before calling initialize. If that constructor line moved after the call, abx.a would
     * receive null.
     */
    private Provider<abw> abwProvider;
    private MembersInjector<abz> abzMembersInjector;
    private Provider<abz> abzProvider;
    private MembersInjector<acc.a_2> accAMembersInjector;
    private Provider<acc.a_2> accAProvider;
    private MembersInjector<acf> acfMembersInjector;
    private Provider<acf> acfProvider;
    private MembersInjector<cu> cuMembersInjector;
    private Provider<cu> cuProvider;
    private Provider nProvider;
    private MembersInjector<cm> cmMembersInjector;
    private Provider<cm> cmProvider;
    private MembersInjector<k> kMembersInjector;
    private Provider<k> kProvider;
    /**
     * A raw Class provider built from appModule in initialize, along with srClassProvider. Both
     * are consumed only by bMembersInjector.
     */
    private Provider<Class> swClassProvider;
    private Provider<Class> srClassProvider;
    private MembersInjector hMembersInjector;
    private Provider gProvider;
    private MembersInjector dMembersInjector;
    private Provider cProvider;
    private MembersInjector jMembersInjector;
    private Provider iProvider;
    private MembersInjector<v> vMembersInjector;
    private Provider<v> vProvider;
    private MembersInjector<fd.b> fdBMembersInjector;
    private Provider<fd.b> fdBProvider;
    private MembersInjector<b> bMembersInjector;
    private MembersInjector<rk> rkMembersInjector;
    private Provider<rk> rkProvider;
    private MembersInjector<rk.a_2> rkAMembersInjector;
    private Provider<rk.a_2> rkAProvider;
    private MembersInjector<ra> raMembersInjector;
    private MembersInjector<hs> hsMembersInjector;
    private MembersInjector<fu.a_2> fuAMembersInjector;
    private MembersInjector<gk> gkMembersInjector;
    private Provider<gk> gkProvider;
    private MembersInjector<gq> gqMembersInjector;
    private Provider<gq> gqProvider;
    private MembersInjector gtMembersInjector;
    private Provider gsProvider;
    private MembersInjector gnMembersInjector;
    private Provider gmProvider;
    private MembersInjector<gp> gpMembersInjector;
    private Provider<gp> gpProvider;
    private MembersInjector<gp.a_2> gpAMembersInjector;
    private MembersInjector<dw.b> dwBMembersInjector;
    private MembersInjector<cp> cpMembersInjector;
    private Provider<cp> cpProvider;
    private MembersInjector<cp.a_2> cpAMembersInjector;
    private Provider<cp.a_2> cpAProvider;
    private Provider clProvider;
    private MembersInjector<cg> cgMembersInjector;
    private Provider<cg> cgProvider;
    private MembersInjector<cg.a_2> cgAMembersInjector;
    private Provider<cg.a_2> cgAProvider;
    private MembersInjector oMembersInjector;
    private MembersInjector<ags> agsMembersInjector;
    private Provider<ags> agsProvider;
    private MembersInjector<ags.a_2> agsAMembersInjector;
    private Provider<ags.a_2> agsAProvider;
    private MembersInjector<se> seMembersInjector;
    private Provider<se> seProvider;
    /**
     * One shared BitmapFactory built from appModule and seProvider in initialize2. The ahi, pu, pg
     * and om injectors all receive this same provider.
     */
    private Provider<BitmapFactory> bitmapFactoryProvider;
    private Provider<oe> oeProvider;
    private MembersInjector<og> ogMembersInjector;
    private Provider<og> ogProvider;
    private MembersInjector<ahi> ahiMembersInjector;
    private Provider<ahi> ahiProvider;
    private MembersInjector<pl.a_2> plAMembersInjector;
    private Provider<pl.a_2> plAProvider;
    private MembersInjector<po.a_2> poAMembersInjector;
    private Provider<po.a_2> poAProvider;
    private MembersInjector<pc.a_2> pcAMembersInjector;
    private Provider<pc.a_2> pcAProvider;
    private MembersInjector<bp.a_2> bpAMembersInjector;
    private Provider<bp.a_2> bpAProvider;
    private MembersInjector<de> deMembersInjector;
    private Provider<de> deProvider;
    private MembersInjector qcMembersInjector;
    private Provider pzProvider;
    private MembersInjector qbMembersInjector;
    private Provider qaProvider;
    private Provider<hs> hsProvider;
    private MembersInjector<hs.a_2> hsAMembersInjector;
    private MembersInjector<cz> czMembersInjector;
    /**
     * The only two providers built from trackingModule are this one and deviceIdStrategyProvider,
     * both in initialize. Through qk and AndroidDevice they feed the final qsProvider.
     */
    private Provider<WifiManager> wifiManagerProvider;
    private MembersInjector<qk> qkMembersInjector;
    private Provider<qk> qkProvider;
    private Provider<AndroidDevice.DeviceIdStrategy> deviceIdStrategyProvider;
    private MembersInjector<AndroidDevice> androidDeviceMembersInjector;
    private Provider<AndroidDevice> androidDeviceProvider;
    private Provider<dc> dcProvider;
    private Provider<ahb> ahbProvider;
    private MembersInjector<qd.a_2> qdAMembersInjector;
    private Provider<qd.a_2> qdAProvider;
    private MembersInjector<qd.a_2.a_3> qdAAMembersInjector;
    private Provider<qd.a_2.a_3> qdAAProvider;
    private MembersInjector<yv.a_2> yvAMembersInjector;
    private Provider<yv.a_2> yvAProvider;
    private MembersInjector<wh> whMembersInjector;
    private Provider<wh> whProvider;
    private MembersInjector<yy> yyMembersInjector;
    private Provider<yy> yyProvider;
    private MembersInjector<wy> wyMembersInjector;
    private Provider<wy> wyProvider;
    private Provider<ov.a_2.a_3> ovAAProvider;
    private Provider<tw> twProvider;
    private MembersInjector<ut> utMembersInjector;
    private Provider<ut> utProvider;
    private MembersInjector<ut.a_2> utAMembersInjector;
    private Provider<ut.a_2> utAProvider;
    private MembersInjector<ul> ulMembersInjector;
    private Provider<ul> ulProvider;
    private Provider<up.a_2> upAProvider;
    private MembersInjector<ub> ubMembersInjector;
    private Provider<ub> ubProvider;
    private MembersInjector<ub.a_2> ubAMembersInjector;
    private Provider<ub.a_2> ubAProvider;
    private Provider<ty> tyProvider;
    private MembersInjector<ua.a_2> uaAMembersInjector;
    private Provider<ua.a_2> uaAProvider;
    private MembersInjector<om.b> omBMembersInjector;
    private Provider<om.b> omBProvider;
    private MembersInjector<om.b.a_2> omBAMembersInjector;
    private Provider<om.b.a_2> omBAProvider;
    private MembersInjector<ui.a_2> uiAMembersInjector;
    private Provider<ui.a_2> uiAProvider;
    private MembersInjector<om> omMembersInjector;
    private Provider<om> omProvider;
    private MembersInjector<om.a_2> omAMembersInjector;
    private Provider<om.a_2> omAProvider;
    private MembersInjector<pu> puMembersInjector;
    private Provider<pu> puProvider;
    private MembersInjector<pu.a_2> puAMembersInjector;
    private Provider<pu.a_2> puAProvider;
    private MembersInjector<mq.b> mqBMembersInjector;
    private Provider<mq.b> mqBProvider;
    private Provider<nu> nuProvider;
    private MembersInjector<nr> nrMembersInjector;
    private Provider<nr> nrProvider;
    private MembersInjector<no> noMembersInjector;
    private Provider<no> noProvider;
    private MembersInjector ptMembersInjector;
    private Provider psProvider;
    private MembersInjector<pg> pgMembersInjector;
    private Provider<pg> pgProvider;
    private MembersInjector<pg.a_2> pgAMembersInjector;
    private Provider<pg.a_2> pgAProvider;
    private MembersInjector<qd> qdMembersInjector;
    private Provider<qd> qdProvider;
    private MembersInjector<agn> agnMembersInjector;
    private Provider<agn> agnProvider;
    private MembersInjector<agn.a_2> agnAMembersInjector;
    private Provider<agn.a_2> agnAProvider;
    private MembersInjector<ov.a_2> ovAMembersInjector;
    private Provider<ov.a_2> ovAProvider;
    private MembersInjector<ov.a_2.a_3> ovAAMembersInjector;
    private MembersInjector<ov> ovMembersInjector;
    private Provider<ov> ovProvider;
    private MembersInjector<oj.a_2> ojAMembersInjector;
    private Provider<oj.a_2> ojAProvider;
    private MembersInjector<FullScreenAdActivity> fullScreenAdActivityMembersInjector;
    /**
     * Read by the constructor tail when it builds the yhA and vxA injectors, but assigned in
     * initialize2. The constructor therefore has to call initialize2 before those lines.
     */
    private Provider<String> tbStringProvider;
    private MembersInjector<adk> adkMembersInjector;
    private Provider<adk> adkProvider;
    private MembersInjector<adk.a_2> adkAMembersInjector;
    /**
     * Built first because the audio, window, preferences, string, connectivity, telephony and
     * other providers below take it. It is not wrapped in DoubleCheck, so each get() goes straight
     * to the appModule-backed provider.
     */
    private Provider<Context> contextProvider;
    private Provider<AudioManager> audioManagerProvider;
    private MembersInjector<mx> mxMembersInjector;
    private Provider<mx> mxProvider;
    private Provider<WindowManager> windowManagerProvider;
    private Provider<rq> rqProvider;
    private Provider<SharedPreferences> sharedPreferencesProvider;
    /**
     * Shared by the rx injector and by the kyA and fuA injectors. All three read the same
     * appModule-backed string provider.
     */
    private Provider<String> siStringProvider;
    private Provider<String> stStringProvider;
    private MembersInjector<rx_2> rxMembersInjector;
    private Provider<rx_2> rxProvider;
    private Provider<WrapperFramework> wrapperFrameworkProvider;
    private Provider<qz> qzProvider;
    private Provider<cz> czProvider;
    private MembersInjector<dl> dlMembersInjector;
    private Provider<dl> dlProvider;
    private Provider<dy.a_2> dyAProvider;
    private MembersInjector<dy> dyMembersInjector;
    private Provider<dy> dyProvider;
    private Provider<fp.a_2> fpAProvider;
    private MembersInjector<dy.a_2> dyAMembersInjector;
    private Provider<dq.a_2> dqAProvider;
    private MembersInjector<dq> dqMembersInjector;
    private Provider<dq> dqProvider;
    private MembersInjector<dq.a_2> dqAMembersInjector;
    private Provider<ahf> ahfProvider;
    private Provider<hs.a_2> hsAProvider;
    private MembersInjector<p.a_2> pAMembersInjector;
    private Provider<p.a_2> pAProvider;
    private Provider<xy> xyProvider;
    private MembersInjector<xl.a_2> xlAMembersInjector;
    private Provider<xl.a_2> xlAProvider;
    private MembersInjector<xg.a_2> xgAMembersInjector;
    private Provider<xg.a_2> xgAProvider;
    private MembersInjector<xv> xvMembersInjector;
    private Provider<xv> xvProvider;
    private MembersInjector<xr> xrMembersInjector;
    private Provider<xr> xrProvider;
    private Provider<qs> qsProvider;
    private MembersInjector wpMembersInjector;
    private Provider woProvider;
    private Provider<ja.a_2> jaAProvider;
    private MembersInjector<ja> jaMembersInjector;
    private Provider<ja> jaProvider;
    private Provider kfProvider;
    private MembersInjector<iz> izMembersInjector;
    private Provider<iz> izProvider;
    private MembersInjector kgMembersInjector;
    private Provider<jv.a_2> jvAProvider;
    private MembersInjector<jv> jvMembersInjector;
    private Provider<jv> jvProvider;
    private Provider jdProvider;
    private MembersInjector<jb> jbMembersInjector;
    private Provider<jb> jbProvider;
    private MembersInjector jeMembersInjector;
    private MembersInjector<jv.a_2> jvAMembersInjector;
    private MembersInjector<ja.a_2> jaAMembersInjector;
    private Provider<mm> mmProvider;
    private MembersInjector<mm.a_2> mmAMembersInjector;
    private Provider<mm.a_2> mmAProvider;
    private Provider<ky.a_2> kyAProvider;
    private MembersInjector<ky> kyMembersInjector;
    private Provider<ky> kyProvider;
    private Provider eoProvider;
    private MembersInjector<em> emMembersInjector;
    private Provider<em> emProvider;
    private Provider<ki.a_2> kiAProvider;
    private MembersInjector<ki> kiMembersInjector;
    private Provider<ki> kiProvider;
    private MembersInjector<ki.a_2> kiAMembersInjector;
    private Provider hpProvider;
    private MembersInjector epMembersInjector;
    private MembersInjector<fd.c> fdCMembersInjector;
    private Provider<fd.c> fdCProvider;
    private MembersInjector<le> leMembersInjector;
    private Provider<le> leProvider;
    private MembersInjector<le.a_2> leAMembersInjector;
    private Provider<le.a_2> leAProvider;
    private Provider<eh.a_2> ehAProvider;
    private MembersInjector<eh> ehMembersInjector;
    private Provider<eh> ehProvider;
    private MembersInjector<eh.a_2> ehAMembersInjector;
    private Provider hoProvider;
    private Provider<kz.a_2> kzAProvider;
    private MembersInjector<kz> kzMembersInjector;
    private Provider<kz> kzProvider;
    private MembersInjector<kz.a_2> kzAMembersInjector;
    private Provider<lj.a_2> ljAProvider;
    private MembersInjector<lj> ljMembersInjector;
    private Provider<lj> ljProvider;
    private MembersInjector<lj.a_2> ljAMembersInjector;
    private Provider<md.a_2> mdAProvider;
    private MembersInjector<md> mdMembersInjector;
    private Provider<md> mdProvider;
    private MembersInjector<md.a_2> mdAMembersInjector;
    private MembersInjector<ey.a_2> eyAMembersInjector;
    private Provider<ey.a_2> eyAProvider;
    private MembersInjector<ky.a_2> kyAMembersInjector;
    private Provider<mt> mtProvider;
    private MembersInjector<mt.a_2> mtAMembersInjector;
    private Provider<mt.a_2> mtAProvider;
    private Provider<hy.a_2> hyAProvider;
    private MembersInjector<hy> hyMembersInjector;
    private Provider<hy> hyProvider;
    private MembersInjector<hz> hzMembersInjector;
    private Provider<hz> hzProvider;
    private MembersInjector<hz.a_2> hzAMembersInjector;
    private Provider<hz.a_2> hzAProvider;
    private MembersInjector<hy.a_2> hyAMembersInjector;
    private Provider<fu.a_2> fuAProvider;
    private MembersInjector<dp.b> dpBMembersInjector;
    private Provider<dp.b> dpBProvider;
    private Provider hjProvider;
    private MembersInjector<ft> ftMembersInjector;
    private Provider<ft> ftProvider;
    private MembersInjector hkMembersInjector;
    private Provider<fv.a_2> fvAProvider;
    private MembersInjector<kv.b> kvBMembersInjector;
    private Provider<kv.b> kvBProvider;
    private MembersInjector<wq> wqMembersInjector;
    private Provider<wq> wqProvider;
    private MembersInjector wtMembersInjector;
    private Provider wsProvider;
    private MembersInjector<wv> wvMembersInjector;
    private Provider<wv> wvProvider;
    private MembersInjector<wk> wkMembersInjector;
    private Provider<wk> wkProvider;
    private MembersInjector<di> diMembersInjector;
    private Provider<di> diProvider;
    private MembersInjector<na> naMembersInjector;
    private Provider<na> naProvider;
    private Provider<ConnectivityManager> connectivityManagerProvider;
    private Provider<TelephonyManager> telephonyManagerProvider;
    private Provider<vt> vtProvider;
    private MembersInjector<vo> voMembersInjector;
    private Provider<vo> voProvider;
    private Provider<vs> vsProvider;
    private MembersInjector<vt> vtMembersInjector;
    private MembersInjector qwMembersInjector;
    private Provider qvProvider;
    private MembersInjector<qu> quMembersInjector;
    private Provider<qu> quProvider;
    private MembersInjector<to> toMembersInjector;
    private Provider<to> toProvider;
    private Provider<tn> tnProvider;
    private MembersInjector<tj> tjMembersInjector;
    private Provider<tj> tjProvider;
    private Provider<tv> tvProvider;
    private Provider<String> tcStringProvider;
    private Provider<String> szStringProvider;
    private Provider<Demographic> demographicProvider;
    private MembersInjector acpMembersInjector;
    private Provider acoProvider;
    private MembersInjector acnMembersInjector;
    private Provider acmProvider;
    private Provider<AdConfig> adConfigProvider;
    private MembersInjector acrMembersInjector;
    private Provider acqProvider;
    private MembersInjector actMembersInjector;
    private Provider acsProvider;
    private Provider aczProvider;
    private Provider aduProvider;
    private MembersInjector adtMembersInjector;
    private Provider adsProvider;
    private Provider<ra> raProvider;
    private MembersInjector<adp.a_2> adpAMembersInjector;
    private Provider<adp.a_2> adpAProvider;
    private MembersInjector zqMembersInjector;
    private Provider zpProvider;
    private Provider aedProvider;
    private MembersInjector aecMembersInjector;
    private Provider aebProvider;
    private MembersInjector<afc.a_2> afcAMembersInjector;
    private Provider<afc.a_2> afcAProvider;
    private MembersInjector<ady.a_2> adyAMembersInjector;
    private Provider<ady.a_2> adyAProvider;
    private MembersInjector zwMembersInjector;
    private Provider zvProvider;
    private Provider ageProvider;
    private MembersInjector agdMembersInjector;
    private Provider agcProvider;
    private MembersInjector<aef.a_2> aefAMembersInjector;
    private Provider<aef.a_2> aefAProvider;
    private MembersInjector zzMembersInjector;
    private Provider zyProvider;
    private Provider adfProvider;
    private MembersInjector adeMembersInjector;
    private Provider addProvider;
    private MembersInjector<adv.a_2> advAMembersInjector;
    private Provider<adv.a_2> advAProvider;
    private MembersInjector ztMembersInjector;
    private Provider zsProvider;
    private MembersInjector<zf.b> zfBMembersInjector;
    private Provider<zf.b> zfBProvider;
    private Provider<lo.a_2> loAProvider;
    private MembersInjector<lo> loMembersInjector;
    private Provider<lo> loProvider;
    private Provider<lu.a_2> luAProvider;
    private MembersInjector<lu> luMembersInjector;
    private Provider<lu> luProvider;
    private MembersInjector<lu.a_2> luAMembersInjector;
    private MembersInjector<lo.a_2> loAMembersInjector;
    private Provider<lt.a_2> ltAProvider;
    private MembersInjector<lt> ltMembersInjector;
    private Provider<lt> ltProvider;
    private MembersInjector exMembersInjector;
    private Provider ewProvider;
    private MembersInjector<lt.a_2> ltAMembersInjector;
    private Provider<ie.a_2> ieAProvider;
    private MembersInjector<ie> ieMembersInjector;
    private Provider<ie> ieProvider;
    private Provider<ik.a_2> ikAProvider;
    private MembersInjector<ik> ikMembersInjector;
    private Provider<ik> ikProvider;
    private MembersInjector<ik.a_2> ikAMembersInjector;
    private MembersInjector<ie.a_2> ieAMembersInjector;
    private Provider<ij.a_2> ijAProvider;
    private MembersInjector<ij> ijMembersInjector;
    private Provider<ij> ijProvider;
    private MembersInjector<ij.a_2> ijAMembersInjector;
    private Provider jiProvider;
    private MembersInjector<jg> jgMembersInjector;
    private Provider<jg> jgProvider;
    private Provider joProvider;
    private MembersInjector<jm> jmMembersInjector;
    private Provider<jm> jmProvider;
    private MembersInjector jpMembersInjector;
    private MembersInjector jjMembersInjector;
    private Provider<jl.a_2> jlAProvider;
    private MembersInjector<jl> jlMembersInjector;
    private Provider<jl> jlProvider;
    private MembersInjector<jl.a_2> jlAMembersInjector;
    private Provider<dw.b> dwBProvider;
    private Provider<gp.a_2> gpAProvider;
    private Provider<zb> zbProvider;
    private Provider<rd> rdProvider;
    private MembersInjector<agi> agiMembersInjector;
    private Provider<agi> agiProvider;
    private MembersInjector<zi> ziMembersInjector;
    private Provider<zi> ziProvider;
    private MembersInjector<zl> zlMembersInjector;
    private Provider<zl> zlProvider;
    private Provider<aaf> aafProvider;
    private MembersInjector<aen> aenMembersInjector;
    private Provider<aen> aenProvider;
    private MembersInjector<aaf.a_2> aafAMembersInjector;
    private Provider<aaf.a_2> aafAProvider;
    private Provider<aeo.a_2> aeoAProvider;
    private MembersInjector aaeMembersInjector;
    private Provider aadProvider;
    private MembersInjector<aaa> aaaMembersInjector;
    private Provider<aaa> aaaProvider;
    private MembersInjector<aaj> aajMembersInjector;
    private Provider<aaj> aajProvider;
    private MembersInjector<aam> aamMembersInjector;
    private Provider<aam> aamProvider;
    private Provider<fk.a_2> fkAProvider;
    private MembersInjector<fk> fkMembersInjector;
    private Provider<fk> fkProvider;
    private MembersInjector<fk.a_2> fkAMembersInjector;
    private Provider aevProvider;
    private MembersInjector<aes.a_2> aesAMembersInjector;
    private Provider<aes.a_2> aesAProvider;
    private MembersInjector<aap.a_2> aapAMembersInjector;
    private Provider<aap.a_2> aapAProvider;
    private Provider<agl> aglProvider;
    private MembersInjector<aek.a_2> aekAMembersInjector;
    private Provider<aek.a_2> aekAProvider;
    private Provider afjProvider;
    private Provider adiProvider;
    private MembersInjector afwMembersInjector;
    private Provider afvProvider;
    private MembersInjector<aew.a_2> aewAMembersInjector;
    private Provider<aew.a_2> aewAProvider;
    private MembersInjector<aez.a_2> aezAMembersInjector;
    private Provider<aez.a_2> aezAProvider;
    private Provider<agf.a_2> agfAProvider;
    private Provider<afz.a_2> afzAProvider;
    private Provider<acu> acuProvider;
    private MembersInjector acxMembersInjector;
    private Provider acwProvider;
    private MembersInjector<afk.a_2> afkAMembersInjector;
    private Provider<afk.a_2> afkAProvider;
    private Provider<b> bProvider;
    private MembersInjector<aas> aasMembersInjector;
    private Provider<aas> aasProvider;
    private MembersInjector<aav> aavMembersInjector;
    private Provider<aav> aavProvider;
    private MembersInjector<aay.a_2> aayAMembersInjector;
    private Provider<aay.a_2> aayAProvider;
    private MembersInjector<aff.a_2> affAMembersInjector;
    private Provider<aff.a_2> affAProvider;
    private MembersInjector<abb> abbMembersInjector;
    private Provider<abb> abbProvider;
    private MembersInjector<abe> abeMembersInjector;
    private Provider<abe> abeProvider;
    private MembersInjector<afq.a_2> afqAMembersInjector;
    private Provider<afq.a_2> afqAProvider;
    private MembersInjector<afn.a_2> afnAMembersInjector;
    private Provider<afn.a_2> afnAProvider;
    private MembersInjector<abh.a_2> abhAMembersInjector;
    private Provider<abh.a_2> abhAProvider;
    private MembersInjector<xb> xbMembersInjector;
    private Provider<xb> xbProvider;
    private MembersInjector<abk> abkMembersInjector;
    private Provider<abk> abkProvider;
    private MembersInjector<abn.a_2> abnAMembersInjector;
    private Provider<abn.a_2> abnAProvider;
    private MembersInjector<abq> abqMembersInjector;
    private Provider<abq> abqProvider;
    private MembersInjector<abt.a_2> abtAMembersInjector;
    private Provider<abt.a_2> abtAProvider;
    private MembersInjector<abw> abwMembersInjector;
    /**
     * Built in the constructor tail from adkAMembersInjector, which is assigned in the last line
     * of initialize2.
     */
    private Provider<adk.a_2> adkAProvider;
    private Provider<yh> yhProvider;
    private MembersInjector<yh.a_2> yhAMembersInjector;
    private Provider<yh.a_2> yhAProvider;
    private MembersInjector<yl> ylMembersInjector;
    private Provider<yl> ylProvider;
    private MembersInjector<yl.a_2> ylAMembersInjector;
    private Provider<yl.a_2> ylAProvider;
    private MembersInjector<yq> yqMembersInjector;
    private Provider<yq> yqProvider;
    private Provider<vx> vxProvider;
    private MembersInjector<vx.a_2> vxAMembersInjector;
    private Provider<vx.a_2> vxAProvider;
    private MembersInjector<wb> wbMembersInjector;
    private Provider<wb> wbProvider;
    private MembersInjector<we> weMembersInjector;
    private Provider<we> weProvider;
    private MembersInjector<yb> ybMembersInjector;
    private Provider<yb> ybProvider;
    private MembersInjector<rt> rtMembersInjector;
    private Provider<rt> rtProvider;
    private MembersInjector initialConfigUpdatedEventListenerMembersInjector;
    private Provider initialConfigUpdatedEventListenerProvider;
    private Provider<nd> ndProvider;
    private MembersInjector<nd.a_2> ndAMembersInjector;
    private Provider<nd.a_2> ndAProvider;
    private MembersInjector<ne> neMembersInjector;
    private Provider<ne> neProvider;
    private MembersInjector globalEventListenerMembersInjector;
    private Provider globalEventListenerProvider;
    private MembersInjector<InitializationEventListener> initializationEventListenerMembersInjector;
    private Provider<InitializationEventListener> initializationEventListenerProvider;
    private MembersInjector<ny.a_2> nyAMembersInjector;
    private Provider<ny.a_2> nyAProvider;
    /**
     * Assigned last of all because it needs providers finished in every earlier phase. These
     * include vProvider and nyAProvider, which rest on values set in initialize.
     */
    private MembersInjector<VunglePubBase> vunglePubBaseMembersInjector;

    /**
     * The byte argument is ignored. It only distinguishes this public overload from the private
     * constructor, to which the builder is passed unchanged.
     */
    public VungleInjectorComponent(Builder builder, byte ignored) {
        this(builder);
    }

    // Providers taking part in dependency cycles start as delegating placeholders
    // and are bound to the real provider once it has been built.
    private VungleInjectorComponent(Builder builder) {
        // The assert runs only when Java assertions are enabled. Otherwise a null builder fails on
        // the next line with a NullPointerException when builder.appModule is read.
        assert builder != null;
        // The context provider comes first because every platform-service provider built from
        // appModule in the following lines needs it.
        contextProvider = sj.a(builder.appModule);
        // The wrapping through DoubleCheck.provider is applied to most providers here, but not all. Keep
        // the wrapping as it is when reordering lines, because later consumers capture whichever
        // object the field holds at that moment.
        audioManagerProvider = dagger.internal.DoubleCheck.provider(sk.a(builder.appModule, contextProvider));
        // mx's injector receives the single audio manager provider. mxProvider is later shared by
        // the AndroidDevice, pc, bpA, de and pu injectors and by FullScreenAdActivity injection.
        mxMembersInjector = mz.a(audioManagerProvider);
        mxProvider = dagger.internal.DoubleCheck.provider(my.a(mxMembersInjector));
        windowManagerProvider = sx.a(builder.appModule, contextProvider);
        // rqProvider takes no inputs and is passed to a large number of the injectors below.
        // Because it is wrapped in DoubleCheck, they all share one instance.
        rqProvider = dagger.internal.DoubleCheck.provider(rr.a());
        sharedPreferencesProvider = so.a(builder.appModule, contextProvider);
        siStringProvider = si.a(builder.appModule, contextProvider);
        stStringProvider = st.a(builder.appModule, contextProvider);
        // rx is filled from the two appModule string providers built just above. The shared
        // rxProvider is later read by dl's injector and by VunglePubBase.
        rxMembersInjector = rz.a(siStringProvider, stStringProvider);
        rxProvider = dagger.internal.DoubleCheck.provider(ry.a(rxMembersInjector));
        wrapperFrameworkProvider = sy.a(builder.appModule);
        qzProvider = dagger.internal.DoubleCheck.provider(su.a(builder.appModule, contextProvider, wrapperFrameworkProvider));
        // czProvider is the first cycle placeholder. dl's injector needs it now, but cz's real
        // injector needs the finished hsAProvider, so the placeholder is bound only near the end
        // of initialize.
        czProvider = new dagger.internal.DelegateFactory<>();
        // dlProvider is handed to a large share of the injectors that follow. It must exist before
        // any of them, which is why it is built this early.
        dlMembersInjector = dn.a(rxProvider, rqProvider, qzProvider, czProvider);
        dlProvider = dagger.internal.DoubleCheck.provider(dm.a(dlMembersInjector, contextProvider));
        // Worked cycle: placeholder P goes into the field, and dyMembersInjector captures P.
        // dyProvider and then dyAMembersInjector are built. The local keeps P, the field is
        // replaced by DoubleCheck wrapper R, and P is bound to R. Afterwards P.get() returns
        // R.get(), so both paths share one instance.
        this.dyAProvider = new dagger.internal.DelegateFactory<>();
        dyMembersInjector = ec.a(dlProvider, this.dyAProvider);
        dyProvider = dz.a(dyMembersInjector);
        fpAProvider = dagger.internal.DoubleCheck.provider(fq.a());
        dyAMembersInjector = eb.a(dlProvider, dyProvider, fpAProvider);
        // The field must be copied into this local before it is reassigned. Once the field holds
        // the DoubleCheck wrapper, this cast would throw ClassCastException, and the placeholder
        // would never be bound.
        dagger.internal.DelegateFactory<dy.a_2> dyAProvider = (dagger.internal.DelegateFactory) this.dyAProvider;
        this.dyAProvider = dagger.internal.DoubleCheck.provider(ea.a(dyAMembersInjector));
        // Until this call, get() on the placeholder throws IllegalStateException. A second call
        // would also throw IllegalStateException. Construction itself only passes providers
        // around, so nothing asks the placeholder for a value before this line.
        dyAProvider.setDelegatedProvider(this.dyAProvider);
        // Same pattern as dyA, but the cycle closes through dqProvider alone. The later lt, ij,
        // jl, gp and ovA injectors read the field after reassignment, so they get the real wrapper
        // directly.
        this.dqAProvider = new dagger.internal.DelegateFactory<>();
        dqMembersInjector = du.a(dlProvider, this.dqAProvider);
        dqProvider = dr.a(dqMembersInjector);
        dqAMembersInjector = dt.a(dlProvider, dqProvider);
        dagger.internal.DelegateFactory<dq.a_2> dqAProvider = (dagger.internal.DelegateFactory) this.dqAProvider;
        this.dqAProvider = dagger.internal.DoubleCheck.provider(ds.a(dqAMembersInjector));
        dqAProvider.setDelegatedProvider(this.dqAProvider);
        ahfProvider = dagger.internal.DoubleCheck.provider(ahg.a());
        // hsAProvider is the most widely consumed placeholder in the graph. Its real provider
        // needs raProvider, which waits on rkA, which waits on bProvider, which waits on
        // kProvider. It is therefore bound only late in initialize, after that whole chain.
        hsAProvider = new dagger.internal.DelegateFactory<>();
        pAMembersInjector = r.a(hsAProvider);
        pAProvider = dagger.internal.DoubleCheck.provider(q.a(pAMembersInjector));
        // xy, xlA and xgA feed xv, and xv feeds xr. xrProvider is then the first argument of most
        // of the three-input injectors built later, such as zl, aam, aav and abe.
        xyProvider = dagger.internal.DoubleCheck.provider(xz.a());
        xlAMembersInjector = xq.a(xo.a());
        xlAProvider = dagger.internal.DoubleCheck.provider(xp.a(xlAMembersInjector));
        xgAMembersInjector = xj.a(xh.a());
        xgAProvider = dagger.internal.DoubleCheck.provider(xi.a(xgAMembersInjector));
        xvMembersInjector = xx.a(xyProvider, xlAProvider, xgAProvider);
        xvProvider = dagger.internal.DoubleCheck.provider(xw.a(xvMembersInjector));
        xrMembersInjector = xu.a(xvProvider);
        xrProvider = xs.a(xrMembersInjector);
        // qsProvider stays a placeholder until the last steps of initialize. Its real value comes
        // from appModule applied to AndroidDevice, which needs the device-id chain built there.
        qsProvider = new dagger.internal.DelegateFactory<>();
        wpMembersInjector = wp.a(qsProvider);
        woProvider = dagger.internal.DoubleCheck.provider(wo.a(wpMembersInjector));
        // Nested cycles: jaA's placeholder feeds ja and iz, and kf's placeholder feeds iz. The
        // inner cycles kf, jd and jvA are closed first. jaA is closed last, once every provider
        // its injector reads is already real.
        this.jaAProvider = new dagger.internal.DelegateFactory<>();
        jaMembersInjector = kd.a(dlProvider, rqProvider, this.jaAProvider);
        jaProvider = ka.a(jaMembersInjector);
        this.kfProvider = new dagger.internal.DelegateFactory<>();
        izMembersInjector = kh.a(dlProvider, this.jaAProvider, this.kfProvider);
        izProvider = ke.a(izMembersInjector);
        kgMembersInjector = kg.a(dlProvider, pAProvider, izProvider);
        // The placeholder is held as a raw DelegateFactory because the field is a raw Provider.
        // The unchecked cast compiles without a type argument.
        dagger.internal.DelegateFactory kfProvider = (dagger.internal.DelegateFactory) this.kfProvider;
        this.kfProvider = dagger.internal.DoubleCheck.provider(kf.a(kgMembersInjector));
        kfProvider.setDelegatedProvider(this.kfProvider);
        this.jvAProvider = new dagger.internal.DelegateFactory<>();
        jvMembersInjector = jz.a(this.jvAProvider);
        jvProvider = jw.a(jvMembersInjector);
        this.jdProvider = new dagger.internal.DelegateFactory<>();
        jbMembersInjector = jf.a(dlProvider, this.jdProvider);
        jbProvider = jc.a(jbMembersInjector);
        jeMembersInjector = je.a(dlProvider, jbProvider);
        dagger.internal.DelegateFactory jdProvider = (dagger.internal.DelegateFactory) this.jdProvider;
        this.jdProvider = dagger.internal.DoubleCheck.provider(jd.a(jeMembersInjector));
        jdProvider.setDelegatedProvider(this.jdProvider);
        jvAMembersInjector = jy.a(jvProvider, this.jdProvider);
        dagger.internal.DelegateFactory<jv.a_2> jvAProvider = (dagger.internal.DelegateFactory) this.jvAProvider;
        this.jvAProvider = dagger.internal.DoubleCheck.provider(jx.a(jvAMembersInjector));
        jvAProvider.setDelegatedProvider(this.jvAProvider);
        // This injector reads the kf and jvA fields after their reassignment, so it holds the real
        // wrappers. Only ja and iz still go through placeholders.
        jaAMembersInjector = kc.a(dlProvider, rqProvider, ahfProvider, jaProvider, this.kfProvider, this.jvAProvider);
        dagger.internal.DelegateFactory<ja.a_2> jaAProvider = (dagger.internal.DelegateFactory) this.jaAProvider;
        this.jaAProvider = dagger.internal.DoubleCheck.provider(kb.a(jaAMembersInjector));
        jaAProvider.setDelegatedProvider(this.jaAProvider);
        // The provider is given a no-op injector, so objects it yields get no member injection
        // from this component. The double cast through the raw type only satisfies the generic
        // parameter and has no runtime effect because of erasure.
        mmProvider = mn.a((MembersInjector<mm>) (MembersInjector) dagger.internal.MembersInjectors.noOp());
        mmAMembersInjector = mp.a(mmProvider);
        mmAProvider = dagger.internal.DoubleCheck.provider(mo.a(mmAMembersInjector));
        // kyA's placeholder is captured by the ky, em and kz injectors. The real kyA injector
        // needs eo, kzA, ljA, mdA and kiA, so those cycles all close before kyA is bound.
        this.kyAProvider = new dagger.internal.DelegateFactory<>();
        kyMembersInjector = ml.a(dlProvider, this.kyAProvider, mmAProvider);
        kyProvider = mi.a(kyMembersInjector);
        this.eoProvider = new dagger.internal.DelegateFactory<>();
        emMembersInjector = eq.a(dlProvider, this.kyAProvider, this.eoProvider);
        emProvider = en.a(emMembersInjector);
        this.kiAProvider = new dagger.internal.DelegateFactory<>();
        kiMembersInjector = km.a(dlProvider, this.kiAProvider);
        kiProvider = kj.a(kiMembersInjector);
        kiAMembersInjector = kl.a(dlProvider, hsAProvider, kiProvider);
        dagger.internal.DelegateFactory<ki.a_2> kiAProvider = (dagger.internal.DelegateFactory) this.kiAProvider;
        this.kiAProvider = dagger.internal.DoubleCheck.provider(kk.a(kiAMembersInjector));
        kiAProvider.setDelegatedProvider(this.kiAProvider);
        // hpProvider's placeholder is captured by the ep, kzA and hk injectors. Its real provider
        // needs hq's injector, which needs the final hoProvider, so it is bound in initialize
        // right after ho.
        hpProvider = new dagger.internal.DelegateFactory<>();
        epMembersInjector = ep.a(dlProvider, pAProvider, emProvider, hpProvider, this.kiAProvider);
        dagger.internal.DelegateFactory eoProvider = (dagger.internal.DelegateFactory) this.eoProvider;
        this.eoProvider = dagger.internal.DoubleCheck.provider(eo.a(epMembersInjector));
        eoProvider.setDelegatedProvider(this.eoProvider);
        fdCMembersInjector = fh.a(dlProvider, pAProvider, hsAProvider, ahfProvider);
        fdCProvider = dagger.internal.DoubleCheck.provider(fg.a(fdCMembersInjector));
        leMembersInjector = li.a(dlProvider, fdCProvider, ahfProvider);
        leProvider = lf.a(leMembersInjector);
        leAMembersInjector = lh.a(leProvider);
        leAProvider = dagger.internal.DoubleCheck.provider(lg.a(leAMembersInjector));
        this.ehAProvider = new dagger.internal.DelegateFactory<>();
        ehMembersInjector = el.a(dlProvider, this.ehAProvider);
        ehProvider = ei.a(ehMembersInjector);
        ehAMembersInjector = ek.a(dlProvider, ehProvider);
        dagger.internal.DelegateFactory<eh.a_2> ehAProvider = (dagger.internal.DelegateFactory) this.ehAProvider;
        this.ehAProvider = dagger.internal.DoubleCheck.provider(ej.a(ehAMembersInjector));
        ehAProvider.setDelegatedProvider(this.ehAProvider);
        // Created just before kz's injector, which is the only consumer to capture the
        // placeholder. The fv injector in initialize reads the field after it has been replaced.
        hoProvider = new dagger.internal.DelegateFactory<>();
        this.kzAProvider = new dagger.internal.DelegateFactory<>();
        kzMembersInjector = ld.a(dlProvider, hsAProvider, this.ehAProvider, hoProvider, this.kyAProvider, this.kzAProvider);
        kzProvider = la.a(kzMembersInjector);
        kzAMembersInjector = lc.a(dlProvider, pAProvider, hpProvider, kzProvider);
        dagger.internal.DelegateFactory<kz.a_2> kzAProvider = (dagger.internal.DelegateFactory) this.kzAProvider;
        this.kzAProvider = dagger.internal.DoubleCheck.provider(lb.a(kzAMembersInjector));
        kzAProvider.setDelegatedProvider(this.kzAProvider);
        this.ljAProvider = new dagger.internal.DelegateFactory<>();
        ljMembersInjector = ln.a(dlProvider, this.ljAProvider);
        ljProvider = lk.a(ljMembersInjector);
        ljAMembersInjector = lm.a(dlProvider, ljProvider);
        dagger.internal.DelegateFactory<lj.a_2> ljAProvider = (dagger.internal.DelegateFactory) this.ljAProvider;
        this.ljAProvider = dagger.internal.DoubleCheck.provider(ll.a(ljAMembersInjector));
        ljAProvider.setDelegatedProvider(this.ljAProvider);
        this.mdAProvider = new dagger.internal.DelegateFactory<>();
        mdMembersInjector = mh.a(this.mdAProvider);
        mdProvider = me.a(mdMembersInjector);
        mdAMembersInjector = mg.a(mdProvider, this.ljAProvider);
        dagger.internal.DelegateFactory<md.a_2> mdAProvider = (dagger.internal.DelegateFactory) this.mdAProvider;
        this.mdAProvider = dagger.internal.DoubleCheck.provider(mf.a(mdAMembersInjector));
        mdAProvider.setDelegatedProvider(this.mdAProvider);
        eyAMembersInjector = fb.a(ez.a());
        eyAProvider = dagger.internal.DoubleCheck.provider(fa.a(eyAMembersInjector));
        // This injector takes twelve providers. By this point every placeholder it reads (eo, kzA,
        // ljA, mdA, kiA) has already been bound, so it captures the real wrappers.
        kyAMembersInjector = mk.a(dlProvider, rqProvider, ahfProvider, kyProvider, this.eoProvider, siStringProvider, leAProvider, this.kzAProvider, this.ljAProvider, this.mdAProvider, this.kiAProvider, eyAProvider);
        dagger.internal.DelegateFactory<ky.a_2> kyAProvider = (dagger.internal.DelegateFactory) this.kyAProvider;
        this.kyAProvider = dagger.internal.DoubleCheck.provider(mj.a(kyAMembersInjector));
        kyAProvider.setDelegatedProvider(this.kyAProvider);
        // Same no-op pattern as mm. mt objects get nothing injected, while mtA is filled from
        // mtProvider and shared by the hy and mqB injectors.
        mtProvider = mu.a((MembersInjector<mt>) (MembersInjector) dagger.internal.MembersInjectors.noOp());
        mtAMembersInjector = mw.a(mtProvider);
        mtAProvider = dagger.internal.DoubleCheck.provider(mv.a(mtAMembersInjector));
        this.hyAProvider = new dagger.internal.DelegateFactory<>();
        hyMembersInjector = ix.a(dlProvider, this.hyAProvider, mtAProvider);
        hyProvider = iu.a(hyMembersInjector);
        hzMembersInjector = id.a(dlProvider, fdCProvider, ahfProvider);
        hzProvider = dagger.internal.DoubleCheck.provider(ia.a(hzMembersInjector));
        hzAMembersInjector = ic.a(hzProvider);
        hzAProvider = dagger.internal.DoubleCheck.provider(ib.a(hzAMembersInjector));
        hyAMembersInjector = iw.a(dlProvider, rqProvider, ahfProvider, hyProvider, hzAProvider);
        dagger.internal.DelegateFactory<hy.a_2> hyAProvider = (dagger.internal.DelegateFactory) this.hyAProvider;
        this.hyAProvider = dagger.internal.DoubleCheck.provider(iv.a(hyAMembersInjector));
        hyAProvider.setDelegatedProvider(this.hyAProvider);
        // The fuA placeholder spans two phases. It is captured here by dpB and ft and later by cu
        // and fv in initialize. It is bound in initialize only after fvA and gzA, which its real
        // injector needs.
        fuAProvider = new dagger.internal.DelegateFactory<>();
        dpBMembersInjector = eg.a(fuAProvider, this.jaAProvider, this.kyAProvider, this.hyAProvider);
        dpBProvider = dagger.internal.DoubleCheck.provider(ef.a(dpBMembersInjector));
        this.hjProvider = new dagger.internal.DelegateFactory<>();
        ftMembersInjector = hl.a(dlProvider, fuAProvider, this.hjProvider);
        ftProvider = hi.a(ftMembersInjector);
        hkMembersInjector = hk.a(dlProvider, pAProvider, ftProvider, hpProvider);
        dagger.internal.DelegateFactory hjProvider = (dagger.internal.DelegateFactory) this.hjProvider;
        this.hjProvider = dagger.internal.DoubleCheck.provider(hj.a(hkMembersInjector));
        hjProvider.setDelegatedProvider(this.hjProvider);
        // The fvA placeholder is captured by kvB's injector here and by fv's in initialize. It is
        // bound in initialize once fv's provider exists.
        fvAProvider = new dagger.internal.DelegateFactory<>();
        kvBMembersInjector = kx.a(dlProvider, this.eoProvider, this.kzAProvider, fvAProvider, this.hjProvider);
        kvBProvider = dagger.internal.DoubleCheck.provider(kw.a(kvBMembersInjector));
        // wq's injector captures the hsA and cz placeholders together with the real dpB and kvB
        // providers. ws is built on top of it and feeds wv and then wk.
        wqMembersInjector = wu.a(hsAProvider, czProvider, rqProvider, dpBProvider, kvBProvider);
        wqProvider = wr.a(wqMembersInjector);
        wtMembersInjector = wt.a(wqProvider);
        wsProvider = dagger.internal.DoubleCheck.provider(ws.a(wtMembersInjector));
        wvMembersInjector = wx.a(xrProvider, woProvider, wsProvider);
        wvProvider = dagger.internal.DoubleCheck.provider(ww.a(wvMembersInjector));
        wkMembersInjector = wm.a(wvProvider, hsAProvider, czProvider);
        wkProvider = dagger.internal.DoubleCheck.provider(wl.a(wkMembersInjector));
        diMembersInjector = dk.a(contextProvider, dlProvider, qzProvider);
        diProvider = dagger.internal.DoubleCheck.provider(dj.a(diMembersInjector));
        naMembersInjector = nc.a(contextProvider, rqProvider);
        naProvider = dagger.internal.DoubleCheck.provider(nb.a(naMembersInjector));
        // vo, vt and vs form a cycle. vo captures the vt placeholder, vs is built from appModule
        // and voProvider, and vt's real injector reads vs. vt is bound last.
        connectivityManagerProvider = sm.a(builder.appModule, contextProvider);
        telephonyManagerProvider = sv.a(builder.appModule, contextProvider);
        this.vtProvider = new dagger.internal.DelegateFactory<>();
        voMembersInjector = vq.a(connectivityManagerProvider, this.vtProvider, telephonyManagerProvider);
        voProvider = dagger.internal.DoubleCheck.provider(vp.a(voMembersInjector));
        vsProvider = dagger.internal.DoubleCheck.provider(ss.a(builder.appModule, voProvider));
        vtMembersInjector = vv.a(contextProvider, vsProvider, rqProvider);
        dagger.internal.DelegateFactory<vt> vtProvider = (dagger.internal.DelegateFactory) this.vtProvider;
        this.vtProvider = dagger.internal.DoubleCheck.provider(vu.a(vtMembersInjector));
        vtProvider.setDelegatedProvider(this.vtProvider);
        // qu combines rq, the cz placeholder, qv and shared preferences. quProvider is later read
        // by the aas, rd, b and VunglePubBase injectors.
        qwMembersInjector = qw.a(rqProvider);
        qvProvider = dagger.internal.DoubleCheck.provider(qv.a(qwMembersInjector));
        quMembersInjector = qy.a(rqProvider, czProvider, qvProvider, sharedPreferencesProvider);
        quProvider = dagger.internal.DoubleCheck.provider(qx.a(quMembersInjector));
        // toProvider and tnProvider are not wrapped in DoubleCheck, so any caching is up to them.
        // tj and tv on top of them are wrapped, so tvProvider yields one shared instance.
        toMembersInjector = tq.a(contextProvider);
        toProvider = tp.a(toMembersInjector);
        tnProvider = sp.a(builder.appModule, toProvider);
        tjMembersInjector = tl.a(tnProvider);
        tjProvider = dagger.internal.DoubleCheck.provider(tk.a(tjMembersInjector));
        tvProvider = dagger.internal.DoubleCheck.provider(sq.a(builder.appModule, tjProvider));
        // The first of two string providers built from endpointModule. The other,
        // tbStringProvider, is built in initialize2.
        tcStringProvider = tc.a(builder.endpointModule);
        szStringProvider = sz.a(builder.appModule);
        // Demographic and AdConfig factories take no inputs. DoubleCheck makes each a single
        // instance per component, so VunglePubBase receives the same objects as the acn, act and v
        // consumers.
        demographicProvider = dagger.internal.DoubleCheck.provider(Demographic_Factory.create());
        acpMembersInjector = acp.a(tvProvider);
        acoProvider = dagger.internal.DoubleCheck.provider(aco.a(acpMembersInjector));
        acnMembersInjector = acn.a(contextProvider, demographicProvider, acoProvider);
        acmProvider = dagger.internal.DoubleCheck.provider(acm.a(acnMembersInjector));
        adConfigProvider = dagger.internal.DoubleCheck.provider(AdConfig_Factory.create());
        acrMembersInjector = acr.a(qsProvider);
        acqProvider = dagger.internal.DoubleCheck.provider(acq.a(acrMembersInjector));
        actMembersInjector = act.a(adConfigProvider, qsProvider, acqProvider, vsProvider, qzProvider);
        acsProvider = dagger.internal.DoubleCheck.provider(acs.a(actMembersInjector));
        // The no-op injector is cast through the raw MembersInjector type to the parameter acz.a
        // expects. The cast is unchecked and has no runtime effect, so the values acz yields get
        // no member injection.
        aczProvider = dagger.internal.DoubleCheck.provider(acz.a((MembersInjector<acy.a_2>) (MembersInjector) dagger.internal.MembersInjectors.noOp()));
        aduProvider = dagger.internal.DoubleCheck.provider(adu.a((MembersInjector<adp.a_2.a_3.a_4>) (MembersInjector) dagger.internal.MembersInjectors.noOp()));
        adtMembersInjector = adt.a(aduProvider);
        adsProvider = dagger.internal.DoubleCheck.provider(ads.a(adtMembersInjector));
        // raProvider's placeholder is captured by the adpA, afcA, adyA, aefA, advA, aesA, aaj, wb,
        // rt and ne injectors. It is bound in initialize after rkA exists.
        raProvider = new dagger.internal.DelegateFactory<>();
        // adpA, afcA, adyA, aefA, advA and aesA share acm, qs, ra, acs and qz. All but aesA also
        // share acz, and each adds its own providers after that.
        adpAMembersInjector = adr.a(acmProvider, qsProvider, raProvider, acsProvider, qzProvider, aczProvider, adsProvider);
        adpAProvider = dagger.internal.DoubleCheck.provider(adq.a(adpAMembersInjector));
        // The same shape repeats for zw, zz, zt, aafA, aapA, aayA, abhA, abnA, abtA and accA. Six
        // shared providers (qs, tv, qz, tc, wrapperFramework, sz) come first, then one or two that
        // differ per injector. A change to any of the six reaches all of them.
        zqMembersInjector = zq.a(qsProvider, tvProvider, qzProvider, tcStringProvider, wrapperFrameworkProvider, szStringProvider, adpAProvider);
        zpProvider = dagger.internal.DoubleCheck.provider(zp.a(zqMembersInjector));
        aedProvider = dagger.internal.DoubleCheck.provider(aed.a((MembersInjector<ady.a_2.a_3.a_4>) (MembersInjector) dagger.internal.MembersInjectors.noOp()));
        aecMembersInjector = aec.a(aedProvider);
        aebProvider = dagger.internal.DoubleCheck.provider(aeb.a(aecMembersInjector));
        afcAMembersInjector = afe.a(acmProvider, qsProvider, raProvider, acsProvider, qzProvider, aczProvider);
        afcAProvider = dagger.internal.DoubleCheck.provider(afd.a(afcAMembersInjector));
        adyAMembersInjector = aea.a(acmProvider, qsProvider, raProvider, acsProvider, qzProvider, aczProvider, aebProvider, afcAProvider);
        adyAProvider = dagger.internal.DoubleCheck.provider(adz.a(adyAMembersInjector));
        zwMembersInjector = zw.a(qsProvider, tvProvider, qzProvider, tcStringProvider, wrapperFrameworkProvider, szStringProvider, adyAProvider);
        zvProvider = dagger.internal.DoubleCheck.provider(zv.a(zwMembersInjector));
        ageProvider = dagger.internal.DoubleCheck.provider(age.a((MembersInjector<agb.a_2.a_3>) (MembersInjector) dagger.internal.MembersInjectors.noOp()));
        agdMembersInjector = agd.a(ageProvider);
        agcProvider = dagger.internal.DoubleCheck.provider(agc.a(agdMembersInjector));
        aefAMembersInjector = aeh.a(acmProvider, qsProvider, raProvider, acsProvider, qzProvider, aczProvider, agcProvider);
        aefAProvider = dagger.internal.DoubleCheck.provider(aeg.a(aefAMembersInjector));
        zzMembersInjector = zz.a(qsProvider, tvProvider, qzProvider, tcStringProvider, wrapperFrameworkProvider, szStringProvider, aefAProvider);
        zyProvider = dagger.internal.DoubleCheck.provider(zy.a(zzMembersInjector));
        adfProvider = dagger.internal.DoubleCheck.provider(adf.a((MembersInjector<adc.a_2.a_3>) (MembersInjector) dagger.internal.MembersInjectors.noOp()));
        adeMembersInjector = ade.a(adfProvider);
        addProvider = dagger.internal.DoubleCheck.provider(add.a(adeMembersInjector));
        advAMembersInjector = adx.a(acmProvider, qsProvider, raProvider, acsProvider, qzProvider, aczProvider, addProvider);
        advAProvider = dagger.internal.DoubleCheck.provider(adw.a(advAMembersInjector));
        ztMembersInjector = zt.a(qsProvider, tvProvider, qzProvider, tcStringProvider, wrapperFrameworkProvider, szStringProvider, advAProvider);
        zsProvider = dagger.internal.DoubleCheck.provider(zs.a(ztMembersInjector));
        // zfB collects the four providers built from the seven-input injectors just above. zl then
        // pairs it with xr and zi.
        zfBMembersInjector = zh.a(zpProvider, zvProvider, zyProvider, zsProvider);
        zfBProvider = dagger.internal.DoubleCheck.provider(zg.a(zfBMembersInjector));
        // Two nested cycles. lu closes through luProvider alone. loA's real injector then reads
        // the already-final luAProvider.
        this.loAProvider = new dagger.internal.DelegateFactory<>();
        loMembersInjector = ls.a(dlProvider, this.loAProvider);
        loProvider = lp.a(loMembersInjector);
        this.luAProvider = new dagger.internal.DelegateFactory<>();
        luMembersInjector = ly.a(dlProvider, this.luAProvider);
        luProvider = lv.a(luMembersInjector);
        luAMembersInjector = lx.a(dlProvider, luProvider);
        dagger.internal.DelegateFactory<lu.a_2> luAProvider = (dagger.internal.DelegateFactory) this.luAProvider;
        this.luAProvider = dagger.internal.DoubleCheck.provider(lw.a(luAMembersInjector));
        luAProvider.setDelegatedProvider(this.luAProvider);
        loAMembersInjector = lr.a(dlProvider, loProvider, this.luAProvider);
        dagger.internal.DelegateFactory<lo.a_2> loAProvider = (dagger.internal.DelegateFactory) this.loAProvider;
        this.loAProvider = dagger.internal.DoubleCheck.provider(lq.a(loAMembersInjector));
        loAProvider.setDelegatedProvider(this.loAProvider);
        // lt's placeholder feeds lt's own injector. The real ltA injector needs the finished dyA,
        // dqA, kyA and loA wrappers plus ew, which is built between the two steps.
        this.ltAProvider = new dagger.internal.DelegateFactory<>();
        ltMembersInjector = mc.a(dlProvider, this.dyAProvider, ahfProvider, this.ltAProvider);
        ltProvider = lz.a(ltMembersInjector);
        exMembersInjector = ex.a(ev.a());
        ewProvider = dagger.internal.DoubleCheck.provider(ew.a(exMembersInjector));
        ltAMembersInjector = mb.a(dlProvider, this.dyAProvider, this.dqAProvider, this.kyAProvider, this.loAProvider, ltProvider, ewProvider);
        dagger.internal.DelegateFactory<lt.a_2> ltAProvider = (dagger.internal.DelegateFactory) this.ltAProvider;
        this.ltAProvider = dagger.internal.DoubleCheck.provider(ma.a(ltAMembersInjector));
        ltAProvider.setDelegatedProvider(this.ltAProvider);
        // ik's cycle is closed first, so ieA's real injector can capture the final ikAProvider.
        this.ieAProvider = new dagger.internal.DelegateFactory<>();
        ieMembersInjector = ii.a(dlProvider, this.ieAProvider);
        ieProvider = if_.a(ieMembersInjector);
        this.ikAProvider = new dagger.internal.DelegateFactory<>();
        ikMembersInjector = io_2.a(dlProvider, this.ikAProvider);
        ikProvider = il.a(ikMembersInjector);
        ikAMembersInjector = in.a(dlProvider, ikProvider);
        dagger.internal.DelegateFactory<ik.a_2> ikAProvider = (dagger.internal.DelegateFactory) this.ikAProvider;
        this.ikAProvider = dagger.internal.DoubleCheck.provider(im.a(ikAMembersInjector));
        ikAProvider.setDelegatedProvider(this.ikAProvider);
        ieAMembersInjector = ih.a(dlProvider, ieProvider, this.ikAProvider);
        dagger.internal.DelegateFactory<ie.a_2> ieAProvider = (dagger.internal.DelegateFactory) this.ieAProvider;
        this.ieAProvider = dagger.internal.DoubleCheck.provider(ig.a(ieAMembersInjector));
        ieAProvider.setDelegatedProvider(this.ieAProvider);
        // ijA's real injector reads the finished ieAProvider and hyAProvider. This is why the ie,
        // ik and hy cycles all close above.
        this.ijAProvider = new dagger.internal.DelegateFactory<>();
        ijMembersInjector = is.a(dlProvider, this.dyAProvider, ahfProvider, this.ijAProvider);
        ijProvider = ip.a(ijMembersInjector);
        ijAMembersInjector = ir.a(dlProvider, this.dyAProvider, this.dqAProvider, this.hyAProvider, this.ieAProvider, ijProvider);
        dagger.internal.DelegateFactory<ij.a_2> ijAProvider = (dagger.internal.DelegateFactory) this.ijAProvider;
        this.ijAProvider = dagger.internal.DoubleCheck.provider(iq.a(ijAMembersInjector));
        ijAProvider.setDelegatedProvider(this.ijAProvider);
        // ji's placeholder feeds jg. The inner jo cycle closes first, then ji is bound with an
        // injector that holds jg and the real jo.
        this.jiProvider = new dagger.internal.DelegateFactory<>();
        jgMembersInjector = jk.a(dlProvider, this.jiProvider);
        jgProvider = jh.a(jgMembersInjector);
        this.joProvider = new dagger.internal.DelegateFactory<>();
        jmMembersInjector = jq.a(dlProvider, this.joProvider);
        jmProvider = jn.a(jmMembersInjector);
        jpMembersInjector = jp.a(dlProvider, jmProvider);
        dagger.internal.DelegateFactory joProvider = (dagger.internal.DelegateFactory) this.joProvider;
        this.joProvider = dagger.internal.DoubleCheck.provider(jo.a(jpMembersInjector));
        joProvider.setDelegatedProvider(this.joProvider);
        jjMembersInjector = jj.a(dlProvider, jgProvider, this.joProvider);
        dagger.internal.DelegateFactory jiProvider = (dagger.internal.DelegateFactory) this.jiProvider;
        this.jiProvider = dagger.internal.DoubleCheck.provider(ji.a(jjMembersInjector));
        jiProvider.setDelegatedProvider(this.jiProvider);
        // jl's injector captures the already-bound jiProvider. The real jlA injector reads the
        // final jaA wrapper closed earlier.
        this.jlAProvider = new dagger.internal.DelegateFactory<>();
        jlMembersInjector = ju.a(dlProvider, this.dyAProvider, ahfProvider, this.jlAProvider, this.jiProvider);
        jlProvider = jr.a(jlMembersInjector);
        jlAMembersInjector = jt.a(dlProvider, this.dyAProvider, this.dqAProvider, this.jiProvider, this.jaAProvider, jlProvider);
        dagger.internal.DelegateFactory<jl.a_2> jlAProvider = (dagger.internal.DelegateFactory) this.jlAProvider;
        this.jlAProvider = dagger.internal.DoubleCheck.provider(js.a(jlAMembersInjector));
        jlAProvider.setDelegatedProvider(this.jlAProvider);
        // These four placeholders are created together because agi's injector needs them all now.
        // Their real providers are built in initialize: zb first, then rd, gpA and dwB.
        dwBProvider = new dagger.internal.DelegateFactory<>();
        gpAProvider = new dagger.internal.DelegateFactory<>();
        zbProvider = new dagger.internal.DelegateFactory<>();
        rdProvider = new dagger.internal.DelegateFactory<>();
        // agi takes nine providers, four of them still placeholders and hsA also unbound. Its
        // single instance is shared by the zi, ags and agn injectors and by
        // InitializationEventListener.
        agiMembersInjector = agk.a(rqProvider, dwBProvider, gpAProvider, this.ltAProvider, this.ijAProvider, zbProvider, rdProvider, this.jlAProvider, hsAProvider);
        agiProvider = dagger.internal.DoubleCheck.provider(agj.a(agiMembersInjector));
        ziMembersInjector = zk.a(hsAProvider, czProvider, agiProvider);
        ziProvider = zj.a(ziMembersInjector);
        zlMembersInjector = zn.a(xrProvider, zfBProvider, ziProvider);
        zlProvider = dagger.internal.DoubleCheck.provider(zm.a(zlMembersInjector));
        // aaf objects get no member injection. The aafA injector takes eight inputs, one more than
        // the usual seven, because it adds aen after aaf.
        aafProvider = dagger.internal.DoubleCheck.provider(aag.a((MembersInjector<aaf>) (MembersInjector) dagger.internal.MembersInjectors.noOp()));
        aenMembersInjector = aer.a(qsProvider, qzProvider);
        aenProvider = dagger.internal.DoubleCheck.provider(aeq.a(aenMembersInjector));
        aafAMembersInjector = aai.a(qsProvider, tvProvider, qzProvider, tcStringProvider, wrapperFrameworkProvider, szStringProvider, aafProvider, aenProvider);
        aafAProvider = dagger.internal.DoubleCheck.provider(aah.a(aafAMembersInjector));
        aeoAProvider = dagger.internal.DoubleCheck.provider(aep.a((MembersInjector<aeo.a_2>) (MembersInjector) dagger.internal.MembersInjectors.noOp()));
        // aae's injector captures the zb placeholder. Through aad and aaa it feeds aaj, which is
        // one input of the aam provider that zb's own injector later takes, closing that loop.
        aaeMembersInjector = aae.a(zbProvider);
        aadProvider = dagger.internal.DoubleCheck.provider(aad.a(aaeMembersInjector));
        aaaMembersInjector = aac.a(czProvider, aadProvider);
        aaaProvider = dagger.internal.DoubleCheck.provider(aab.a(aaaMembersInjector));
        aajMembersInjector = aal.a(hsAProvider, czProvider, aeoAProvider, raProvider, rqProvider, aaaProvider);
        aajProvider = aak.a(aajMembersInjector);
        aamMembersInjector = aao.a(xrProvider, aafAProvider, aajProvider);
        aamProvider = dagger.internal.DoubleCheck.provider(aan.a(aamMembersInjector));
        // fk closes a simple cycle through fkProvider. aesA's injector then reads the final
        // fkAProvider.
        this.fkAProvider = new dagger.internal.DelegateFactory<>();
        fkMembersInjector = fo.a(dlProvider, this.fkAProvider);
        fkProvider = fl.a(fkMembersInjector);
        fkAMembersInjector = fn.a(dlProvider, fkProvider);
        dagger.internal.DelegateFactory<fk.a_2> fkAProvider = (dagger.internal.DelegateFactory) this.fkAProvider;
        this.fkAProvider = dagger.internal.DoubleCheck.provider(fm.a(fkAMembersInjector));
        fkAProvider.setDelegatedProvider(this.fkAProvider);
        aevProvider = dagger.internal.DoubleCheck.provider(aev.a((MembersInjector<aes.b.a_2>) (MembersInjector) dagger.internal.MembersInjectors.noOp()));
        aesAMembersInjector = aeu.a(acmProvider, qsProvider, raProvider, acsProvider, qzProvider, this.fkAProvider, aevProvider, rdProvider);
        aesAProvider = dagger.internal.DoubleCheck.provider(aet.a(aesAMembersInjector));
        aapAMembersInjector = aar.a(qsProvider, tvProvider, qzProvider, tcStringProvider, wrapperFrameworkProvider, szStringProvider, aesAProvider);
        aapAProvider = dagger.internal.DoubleCheck.provider(aaq.a(aapAMembersInjector));
        aglProvider = dagger.internal.DoubleCheck.provider(agm.a());
        aekAMembersInjector = aem.a(pAProvider, ahfProvider);
        aekAProvider = dagger.internal.DoubleCheck.provider(ael.a(aekAMembersInjector));
        afjProvider = dagger.internal.DoubleCheck.provider(afj.a((MembersInjector<afi.a_2.a_3>) (MembersInjector) dagger.internal.MembersInjectors.noOp()));
        adiProvider = dagger.internal.DoubleCheck.provider(adi.a((MembersInjector<adh.a_2>) (MembersInjector) dagger.internal.MembersInjectors.noOp()));
        afwMembersInjector = afw.a(adiProvider);
        afvProvider = dagger.internal.DoubleCheck.provider(afv.a(afwMembersInjector));
        aewAMembersInjector = aey.a(pAProvider, afjProvider, ahfProvider, afvProvider);
        aewAProvider = dagger.internal.DoubleCheck.provider(aex.a(aewAMembersInjector));
        aezAMembersInjector = afb.a(pAProvider, ahfProvider, hsAProvider);
        aezAProvider = dagger.internal.DoubleCheck.provider(afa.a(aezAMembersInjector));
        agfAProvider = dagger.internal.DoubleCheck.provider(agg.a((MembersInjector<agf.a_2>) (MembersInjector) dagger.internal.MembersInjectors.noOp()));
        afzAProvider = dagger.internal.DoubleCheck.provider(aga.a((MembersInjector<afz.a_2>) (MembersInjector) dagger.internal.MembersInjectors.noOp()));
        acuProvider = acv.a((MembersInjector<acu>) (MembersInjector) dagger.internal.MembersInjectors.noOp());
        acxMembersInjector = acx.a(acuProvider);
        acwProvider = dagger.internal.DoubleCheck.provider(acw.a(acxMembersInjector));
        afkAMembersInjector = afm.a(pAProvider, ahfProvider, agfAProvider, afzAProvider, acwProvider);
        afkAProvider = dagger.internal.DoubleCheck.provider(afl.a(afkAMembersInjector));
        // bProvider's placeholder is captured by aas here and by the h and d injectors in
        // initialize. It is bound there, after its twenty-input injector is built.
        bProvider = new dagger.internal.DelegateFactory<>();
        // aas takes eleven providers. The hsA, cz, b, rd and ra placeholders among them (ra
        // reaching it through aas's own inputs) only forward once initialize binds them.
        aasMembersInjector = aau.a(hsAProvider, czProvider, aglProvider, rqProvider, bProvider, rdProvider, aekAProvider, aewAProvider, aezAProvider, afkAProvider, quProvider);
        aasProvider = dagger.internal.DoubleCheck.provider(aat.a(aasMembersInjector));
        aavMembersInjector = aax.a(xrProvider, aapAProvider, aasProvider);
        aavProvider = dagger.internal.DoubleCheck.provider(aaw.a(aavMembersInjector));
        aayAMembersInjector = aba.a(qsProvider, tvProvider, qzProvider, tcStringProvider, wrapperFrameworkProvider, szStringProvider, afcAProvider);
        aayAProvider = dagger.internal.DoubleCheck.provider(aaz.a(aayAMembersInjector));
        affAMembersInjector = afh.a(pAProvider, afjProvider, ahfProvider, afvProvider);
        affAProvider = dagger.internal.DoubleCheck.provider(afg.a(affAMembersInjector));
        abbMembersInjector = abd.a(hsAProvider, czProvider, rqProvider, affAProvider, aezAProvider, aekAProvider);
        abbProvider = dagger.internal.DoubleCheck.provider(abc.a(abbMembersInjector));
        abeMembersInjector = abg.a(xrProvider, aayAProvider, abbProvider);
        abeProvider = dagger.internal.DoubleCheck.provider(abf.a(abeMembersInjector));
        afqAMembersInjector = afs.a(qsProvider, qzProvider);
        afqAProvider = dagger.internal.DoubleCheck.provider(afr.a(afqAMembersInjector));
        afnAMembersInjector = afp.a(afqAProvider);
        afnAProvider = dagger.internal.DoubleCheck.provider(afo.a(afnAMembersInjector));
        abhAMembersInjector = abj.a(qsProvider, tvProvider, qzProvider, tcStringProvider, wrapperFrameworkProvider, szStringProvider, afnAProvider);
        abhAProvider = dagger.internal.DoubleCheck.provider(abi.a(abhAMembersInjector));
        xbMembersInjector = xd.a(hsAProvider, czProvider);
        xbProvider = xc.a(xbMembersInjector);
        abkMembersInjector = abm.a(xrProvider, abhAProvider, xbProvider);
        abkProvider = dagger.internal.DoubleCheck.provider(abl.a(abkMembersInjector));
        abnAMembersInjector = abp.a(qsProvider, tvProvider, qzProvider, tcStringProvider, wrapperFrameworkProvider, szStringProvider, afqAProvider);
        abnAProvider = dagger.internal.DoubleCheck.provider(abo.a(abnAMembersInjector));
        abqMembersInjector = abs.a(xrProvider, abnAProvider, xbProvider);
        abqProvider = dagger.internal.DoubleCheck.provider(abr.a(abqMembersInjector));
        abtAMembersInjector = abv.a(qsProvider, tvProvider, qzProvider, tcStringProvider, wrapperFrameworkProvider, szStringProvider, aesAProvider);
        abtAProvider = dagger.internal.DoubleCheck.provider(abu.a(abtAMembersInjector));
        // Assigned here, not in initialize, and must precede the call below because the first line
        // of initialize reads it.
        abwMembersInjector = aby.a(hsAProvider, czProvider, rdProvider);
        // initialize must run before initialize2. initialize2 reads dcProvider and vProvider,
        // which initialize assigns for the first time, so swapping the calls would pass null into
        // the ub and FullScreenAdActivity injectors.
        initialize(builder);
        // The lines after this call read tbStringProvider and adkAMembersInjector, both set at the
        // end of initialize2.
        initialize2(builder);
        adkAProvider = dagger.internal.DoubleCheck.provider(adm.a(adkAMembersInjector));
        // yh gets no member injection. yhA's injector receives yhProvider together with the qs, tb
        // and adkA providers.
        yhProvider = yi.a((MembersInjector<yh>) (MembersInjector) dagger.internal.MembersInjectors.noOp());
        yhAMembersInjector = yk.a(qsProvider, tbStringProvider, adkAProvider, yhProvider);
        yhAProvider = dagger.internal.DoubleCheck.provider(yj.a(yhAMembersInjector));
        // yl and ylA feed yq together with xr and yhA. yq, we and the hsA and cz providers then
        // feed yb.
        ylMembersInjector = yp.a(hsAProvider, czProvider);
        ylProvider = ym_2.a(ylMembersInjector);
        ylAMembersInjector = yo.a(ylProvider);
        ylAProvider = dagger.internal.DoubleCheck.provider(yn.a(ylAMembersInjector));
        yqMembersInjector = ys.a(xrProvider, yhAProvider, ylAProvider);
        yqProvider = dagger.internal.DoubleCheck.provider(yr.a(yqMembersInjector));
        vxProvider = vy.a((MembersInjector<vx>) (MembersInjector) dagger.internal.MembersInjectors.noOp());
        vxAMembersInjector = wa.a(qsProvider, tbStringProvider, vxProvider);
        vxAProvider = dagger.internal.DoubleCheck.provider(vz.a(vxAMembersInjector));
        wbMembersInjector = wd.a(hsAProvider, czProvider, raProvider, ahfProvider);
        wbProvider = dagger.internal.DoubleCheck.provider(wc.a(wbMembersInjector));
        weMembersInjector = wg.a(xrProvider, vxAProvider, wbProvider);
        weProvider = dagger.internal.DoubleCheck.provider(wf.a(weMembersInjector));
        ybMembersInjector = yd.a(yqProvider, weProvider, hsAProvider, czProvider);
        ybProvider = yc.a(ybMembersInjector);
        // rt is filled from yb, ra and hsA. Every one of these is a real wrapper by now, because
        // initialize has finished.
        rtMembersInjector = rv.a(ybProvider, raProvider, hsAProvider);
        rtProvider = dagger.internal.DoubleCheck.provider(ru.a(rtMembersInjector));
        // The two nested listener providers built here are wrapped in DoubleCheck and passed to
        // the outer InitializationEventListener injector. Every InitializationEventListener its
        // provider creates therefore gets the same pair of instances.
        initialConfigUpdatedEventListenerMembersInjector = InitializationEventListener_InitialConfigUpdatedEventListener_MembersInjector.create(rqProvider, rtProvider);
        initialConfigUpdatedEventListenerProvider = dagger.internal.DoubleCheck.provider(InitializationEventListener_InitialConfigUpdatedEventListener_Factory.create(initialConfigUpdatedEventListenerMembersInjector));
        // nd gets no member injection. ndA combines it with the qs, ahf and context providers, and
        // ne then adds ra, yb, cz and hsA.
        ndProvider = nh.a((MembersInjector<nd>) (MembersInjector) dagger.internal.MembersInjectors.noOp());
        ndAMembersInjector = nj.a(qsProvider, ahfProvider, contextProvider, ndProvider);
        ndAProvider = dagger.internal.DoubleCheck.provider(ni.a(ndAMembersInjector));
        neMembersInjector = ng.a(raProvider, ahfProvider, ndAProvider, ybProvider, czProvider, hsAProvider);
        neProvider = dagger.internal.DoubleCheck.provider(nf.a(neMembersInjector));
        globalEventListenerMembersInjector = InitializationEventListener_GlobalEventListener_MembersInjector.create(rqProvider, neProvider);
        globalEventListenerProvider = dagger.internal.DoubleCheck.provider(InitializationEventListener_GlobalEventListener_Factory.create(globalEventListenerMembersInjector));
        // Nine providers reach InitializationEventListener, including the b, zb and rd wrappers
        // finalized in initialize and the two nested listeners just built.
        initializationEventListenerMembersInjector = InitializationEventListener_MembersInjector.create(rqProvider, bProvider, czProvider, zbProvider, agiProvider, initialConfigUpdatedEventListenerProvider, globalEventListenerProvider, rdProvider, qsProvider);
        initializationEventListenerProvider = dagger.internal.DoubleCheck.provider(InitializationEventListener_Factory.create(initializationEventListenerMembersInjector));
        // nyA's injector reads dcProvider, which is first assigned at the end of initialize.
        nyAMembersInjector = oc.a(rqProvider, qsProvider, dcProvider);
        nyAProvider = dagger.internal.DoubleCheck.provider(ob.a(nyAMembersInjector));
        // VunglePubBase receives fourteen providers. Every one except contextProvider is wrapped
        // in DoubleCheck, so repeated injections hand it the same instances, while context comes
        // straight from appModule each time.
        vunglePubBaseMembersInjector = VunglePubBase_MembersInjector.create(bProvider, initializationEventListenerProvider, rxProvider, dlProvider, demographicProvider, qsProvider, rqProvider, adConfigProvider, vProvider, raProvider, rdProvider, quProvider, contextProvider, nyAProvider);
    }

    /**
     * Returns an empty Builder. Nothing in this class assigns its three public module fields, so
     * the caller sets them before passing the Builder to the public constructor.
     */
    public static Builder builder() {
        return new Builder((byte) 0);
    }

    /**
     * Second construction phase. It closes most of the long-lived placeholders in this order: zb,
     * rd, ho, hp, fvA, gh, gzA, fuA, gs, gm, gpA, dwB, k, b, ra, hsA, cz and finally qs. Each
     * binding comes after everything its real injector reads.
     */
    private void initialize(Builder builder) {
        abwProvider = dagger.internal.DoubleCheck.provider(abx.a(abwMembersInjector));
        abzMembersInjector = acb.a(xrProvider, abtAProvider, abwProvider);
        abzProvider = dagger.internal.DoubleCheck.provider(aca.a(abzMembersInjector));
        // qsProvider here is still the placeholder, because it is bound only at the end of this
        // method. accA's injector reaches the real value through forwarding.
        accAMembersInjector = ace.a(this.qsProvider, tvProvider, qzProvider, tcStringProvider, wrapperFrameworkProvider, szStringProvider, aesAProvider);
        accAProvider = dagger.internal.DoubleCheck.provider(acd.a(accAMembersInjector));
        acfMembersInjector = ach.a(xrProvider, accAProvider, xbProvider);
        acfProvider = dagger.internal.DoubleCheck.provider(acg.a(acfMembersInjector));
        // kProvider's placeholder is captured by the cu and o injectors. k's real injector needs
        // cgA, n and cm, so it is bound only after those are built.
        this.kProvider = new dagger.internal.DelegateFactory<>();
        cuMembersInjector = cw.a(rqProvider, this.fuAProvider, kyAProvider, hyAProvider, this.kProvider, this.zbProvider);
        cuProvider = dagger.internal.DoubleCheck.provider(cv.a(cuMembersInjector));
        // zb takes fourteen providers, eight of them the three-input providers assembled earlier.
        // rd, hsA and cz are still placeholders, while cu is already real.
        zbMembersInjector = zd.a(rqProvider, this.rdProvider, zlProvider, aamProvider, aavProvider, abeProvider, abkProvider, abqProvider, abzProvider, acfProvider, aglProvider, cuProvider, this.hsAProvider, this.czProvider);
        dagger.internal.DelegateFactory<zb> zbProvider = (dagger.internal.DelegateFactory) this.zbProvider;
        this.zbProvider = dagger.internal.DoubleCheck.provider(zc.a(zbMembersInjector));
        zbProvider.setDelegatedProvider(this.zbProvider);
        // rd's injector reads the zb field after its reassignment, so the zb-to-rd direction is
        // direct. The rd-to-zb direction goes through the placeholder.
        rdMembersInjector = rf.a(contextProvider, ahfProvider, diProvider, this.qsProvider, rqProvider, naProvider, vtProvider, this.czProvider, quProvider, this.zbProvider, this.hsAProvider, sharedPreferencesProvider);
        dagger.internal.DelegateFactory<rd> rdProvider = (dagger.internal.DelegateFactory) this.rdProvider;
        this.rdProvider = dagger.internal.DoubleCheck.provider(re.a(rdMembersInjector));
        rdProvider.setDelegatedProvider(this.rdProvider);
        hrMembersInjector = hr.a(wkProvider, this.qsProvider, this.rdProvider);
        // hoProvider is replaced by a provider that is not passed through DoubleCheck.provider, unlike the
        // hp replacement below it. Keep that difference when editing, because the consumers of the
        // placeholder see whatever is bound here.
        dagger.internal.DelegateFactory hoProvider = (dagger.internal.DelegateFactory) this.hoProvider;
        this.hoProvider = ho.a(hrMembersInjector);
        hoProvider.setDelegatedProvider(this.hoProvider);
        // hq reads the new hoProvider, so it receives the plain provider from ho.a rather than the
        // placeholder.
        hqMembersInjector = hq.a(this.hoProvider, wkProvider);
        dagger.internal.DelegateFactory hpProvider = (dagger.internal.DelegateFactory) this.hpProvider;
        this.hpProvider = dagger.internal.DoubleCheck.provider(hp.a(hqMembersInjector));
        hpProvider.setDelegatedProvider(this.hpProvider);
        // fv's injector gets the final ho but the still-unbound fuA and fvA placeholders. fvA is
        // bound a few lines later, once fvProvider exists.
        fvMembersInjector = fz.a(dlProvider, this.hsAProvider, ehAProvider, this.hoProvider, this.fuAProvider, this.fvAProvider, mmAProvider);
        fvProvider = fw.a(fvMembersInjector);
        fvAMembersInjector = fy.a(dlProvider, pAProvider, this.hpProvider, fvProvider);
        dagger.internal.DelegateFactory<fv.a_2> fvAProvider = (dagger.internal.DelegateFactory) this.fvAProvider;
        this.fvAProvider = dagger.internal.DoubleCheck.provider(fx.a(fvAMembersInjector));
        fvAProvider.setDelegatedProvider(this.fvAProvider);
        // fu's injector captures the fuA placeholder. fuA's twelve-input injector is built further
        // down, after the ga and gz chains it needs.
        fuMembersInjector = hh.a(dlProvider, rqProvider, this.fuAProvider);
        fuProvider = he.a(fuMembersInjector);
        gaMembersInjector = ge.a(dlProvider, fdCProvider, ahfProvider);
        gaProvider = dagger.internal.DoubleCheck.provider(gb.a(gaMembersInjector));
        gaAMembersInjector = gd.a(gaProvider);
        gaAProvider = dagger.internal.DoubleCheck.provider(gc.a(gaAMembersInjector));
        // gz's placeholder feeds gz's injector. The inner gh cycle closes first, so the real gzA
        // injector reads the final ghProvider.
        this.gzAProvider = new dagger.internal.DelegateFactory<>();
        gzMembersInjector = hd.a(this.gzAProvider);
        gzProvider = ha.a(gzMembersInjector);
        this.ghProvider = new dagger.internal.DelegateFactory<>();
        gfMembersInjector = gj.a(dlProvider, this.ghProvider);
        gfProvider = gg.a(gfMembersInjector);
        giMembersInjector = gi.a(dlProvider, gfProvider);
        dagger.internal.DelegateFactory ghProvider = (dagger.internal.DelegateFactory) this.ghProvider;
        this.ghProvider = dagger.internal.DoubleCheck.provider(gh.a(giMembersInjector));
        ghProvider.setDelegatedProvider(this.ghProvider);
        gzAMembersInjector = hc.a(gzProvider, this.ghProvider);
        dagger.internal.DelegateFactory<gz.a_2> gzAProvider = (dagger.internal.DelegateFactory) this.gzAProvider;
        this.gzAProvider = dagger.internal.DoubleCheck.provider(hb.a(gzAMembersInjector));
        gzAProvider.setDelegatedProvider(this.gzAProvider);
        // fuA takes twelve providers. hjProvider and gzAProvider are already real here, while cz
        // is still a placeholder.
        fuAMembersInjector = hg.a(dlProvider, rqProvider, ahfProvider, siStringProvider, this.fvAProvider, kvBProvider, fuProvider, hjProvider, this.czProvider, gaAProvider, eyAProvider, this.gzAProvider);
        dagger.internal.DelegateFactory<fu.a_2> fuAProvider = (dagger.internal.DelegateFactory) this.fuAProvider;
        this.fuAProvider = dagger.internal.DoubleCheck.provider(hf.a(fuAMembersInjector));
        fuAProvider.setDelegatedProvider(this.fuAProvider);
        // gm's placeholder feeds gk. The inner gs cycle closes before gm is bound with an injector
        // holding gk and the final gs.
        this.gmProvider = new dagger.internal.DelegateFactory<>();
        gkMembersInjector = go.a(dlProvider, this.gmProvider);
        gkProvider = gl.a(gkMembersInjector);
        this.gsProvider = new dagger.internal.DelegateFactory<>();
        gqMembersInjector = gu.a(dlProvider, this.gsProvider);
        gqProvider = gr.a(gqMembersInjector);
        gtMembersInjector = gt.a(dlProvider, gqProvider);
        dagger.internal.DelegateFactory gsProvider = (dagger.internal.DelegateFactory) this.gsProvider;
        this.gsProvider = dagger.internal.DoubleCheck.provider(gs.a(gtMembersInjector));
        gsProvider.setDelegatedProvider(this.gsProvider);
        gnMembersInjector = gn.a(dlProvider, gkProvider, this.gsProvider);
        dagger.internal.DelegateFactory gmProvider = (dagger.internal.DelegateFactory) this.gmProvider;
        this.gmProvider = dagger.internal.DoubleCheck.provider(gm.a(gnMembersInjector));
        gmProvider.setDelegatedProvider(this.gmProvider);
        // gp captures the gpA placeholder created in the constructor. The real gpA injector adds
        // dyA, dqA, fuA, gm and ew, all final by now.
        gpMembersInjector = gy.a(dlProvider, dyAProvider, ahfProvider, this.gpAProvider, this.gmProvider);
        gpProvider = gv.a(gpMembersInjector);
        gpAMembersInjector = gx.a(dlProvider, dyAProvider, dqAProvider, this.fuAProvider, this.gmProvider, gpProvider, ewProvider);
        dagger.internal.DelegateFactory<gp.a_2> gpAProvider = (dagger.internal.DelegateFactory) this.gpAProvider;
        this.gpAProvider = dagger.internal.DoubleCheck.provider(gw.a(gpAMembersInjector));
        gpAProvider.setDelegatedProvider(this.gpAProvider);
        // dwB is bound here, so the agi injector built in the constructor, which holds the dwB
        // placeholder, forwards to this wrapper from now on.
        dwBMembersInjector = ee.a(dlProvider, this.gpAProvider, jlAProvider, ltAProvider, ijAProvider);
        dagger.internal.DelegateFactory<dw.b> dwBProvider = (dagger.internal.DelegateFactory) this.dwBProvider;
        this.dwBProvider = dagger.internal.DoubleCheck.provider(ed.a(dwBMembersInjector));
        dwBProvider.setDelegatedProvider(this.dwBProvider);
        // cp and cpA are built before both consumers: cg's injector and o's injector.
        cpMembersInjector = ct.a(rqProvider, this.hsAProvider);
        cpProvider = cq.a(cpMembersInjector);
        cpAMembersInjector = cs.a(cpProvider);
        cpAProvider = dagger.internal.DoubleCheck.provider(cr.a(cpAMembersInjector));
        clProvider = dagger.internal.DoubleCheck.provider(cl.a());
        // cg's injector reads the final dwB and the unbound cz and hsA placeholders. clProvider
        // takes no inputs.
        cgMembersInjector = ck.a(rqProvider, this.dwBProvider, dpBProvider, this.czProvider, cpAProvider, clProvider, this.hsAProvider);
        cgProvider = ch.a(cgMembersInjector);
        cgAMembersInjector = cj.a(cgProvider);
        cgAProvider = dagger.internal.DoubleCheck.provider(ci.a(cgAMembersInjector));
        // o's injector captures the k placeholder. Through n it feeds k's own injector, which is
        // one of the loops that kProvider breaks.
        oMembersInjector = o.a(rqProvider, this.czProvider, cpAProvider, this.kProvider);
        nProvider = dagger.internal.DoubleCheck.provider(n.a(oMembersInjector));
        cmMembersInjector = co.a(rqProvider, this.zbProvider, this.rdProvider);
        cmProvider = dagger.internal.DoubleCheck.provider(cn.a(cmMembersInjector));
        // k needs cgA, n, cz and cm. With those built, the k placeholder can be bound, and b's
        // injector below receives the real wrapper.
        kMembersInjector = m.a(cgAProvider, nProvider, this.czProvider, cmProvider);
        dagger.internal.DelegateFactory<k> kProvider = (dagger.internal.DelegateFactory) this.kProvider;
        this.kProvider = dagger.internal.DoubleCheck.provider(l.a(kMembersInjector));
        kProvider.setDelegatedProvider(this.kProvider);
        // Both Class providers come from appModule and are not wrapped in DoubleCheck.
        swClassProvider = sw.a(builder.appModule);
        srClassProvider = sr.a(builder.appModule);
        // The h and d injectors capture the b placeholder. gProvider and cProvider are wrapped,
        // while iProvider below is not.
        hMembersInjector = h.a(rqProvider, this.bProvider, this.hsAProvider);
        gProvider = dagger.internal.DoubleCheck.provider(g.a(hMembersInjector));
        dMembersInjector = d.a(rqProvider, this.bProvider);
        cProvider = dagger.internal.DoubleCheck.provider(c.a(dMembersInjector));
        jMembersInjector = j.a(rqProvider, jaAProvider);
        iProvider = i.a(jMembersInjector);
        // v is filled from the shared AdConfig. Its single instance reaches b's injector,
        // FullScreenAdActivity injection and VunglePubBase.
        vMembersInjector = x.a(adConfigProvider);
        vProvider = dagger.internal.DoubleCheck.provider(w.a(vMembersInjector));
        // fdB combines dl, p, dpB, hsA, le, ga and fdC. Apart from hsA, all of these are real by
        // this point.
        fdBMembersInjector = ff.a(dlProvider, pAProvider, dpBProvider, this.hsAProvider, leProvider, gaProvider, fdCProvider);
        fdBProvider = dagger.internal.DoubleCheck.provider(fe.a(fdBMembersInjector));
        // b takes twenty providers. qs, ra, hsA and cz are still placeholders here, while k, zb
        // and the others are final.
        bMembersInjector = f.a(this.kProvider, contextProvider, this.qsProvider, rqProvider, swClassProvider, srClassProvider, this.czProvider, vsProvider, gProvider, cProvider, iProvider, this.zbProvider, this.raProvider, jaAProvider, kvBProvider,
                vProvider, quProvider, this.hsAProvider, dpBProvider, fdBProvider);
        dagger.internal.DelegateFactory<b> bProvider = (dagger.internal.DelegateFactory) this.bProvider;
        this.bProvider = dagger.internal.DoubleCheck.provider(e.a(bMembersInjector));
        bProvider.setDelegatedProvider(this.bProvider);
        // rk's injector reads the final bProvider. Through rkA it feeds ra's injector, which is
        // why ra can only be bound after b.
        rkMembersInjector = ro.a(rqProvider, this.czProvider, this.bProvider);
        rkProvider = rl.a(rkMembersInjector);
        rkAMembersInjector = rn.a(rkProvider);
        rkAProvider = dagger.internal.DoubleCheck.provider(rm.a(rkAMembersInjector));
        // ra's real injector needs rkA, context and shared preferences. Binding it releases every
        // consumer that captured the ra placeholder since the constructor.
        raMembersInjector = rc.a(rkAProvider, contextProvider, sharedPreferencesProvider);
        dagger.internal.DelegateFactory<ra> raProvider = (dagger.internal.DelegateFactory) this.raProvider;
        this.raProvider = dagger.internal.DoubleCheck.provider(rb.a(raMembersInjector));
        raProvider.setDelegatedProvider(this.raProvider);
        // hs captures the hsA placeholder, and hsA's real injector reads the final qs placeholder
        // and ra. hsA is bound only after ra.
        hsMembersInjector = hw.a(dlProvider, this.hsAProvider);
        hsProvider = ht.a(hsMembersInjector);
        hsAMembersInjector = hv.a(dlProvider, this.qsProvider, this.raProvider, hsProvider);
        dagger.internal.DelegateFactory<hs.a_2> hsAProvider = (dagger.internal.DelegateFactory) this.hsAProvider;
        this.hsAProvider = dagger.internal.DoubleCheck.provider(hu.a(hsAMembersInjector));
        hsAProvider.setDelegatedProvider(this.hsAProvider);
        // cz's real injector reads the just-finished hsAProvider. This is the dependency that kept
        // the cz placeholder open since the start of the constructor.
        czMembersInjector = db.a(this.hsAProvider, ahfProvider);
        dagger.internal.DelegateFactory<cz> czProvider = (dagger.internal.DelegateFactory) this.czProvider;
        this.czProvider = dagger.internal.DoubleCheck.provider(da.a(czMembersInjector));
        czProvider.setDelegatedProvider(this.czProvider);
        // Device chain: wifi manager and context feed qk, qk feeds the device-id strategy from
        // trackingModule, and that feeds the AndroidDevice injector. The provider built from that
        // injector is what qs is finally built from.
        wifiManagerProvider = tf.a(builder.trackingModule, contextProvider);
        qkMembersInjector = qm.a(contextProvider, rqProvider, this.czProvider, wifiManagerProvider);
        qkProvider = dagger.internal.DoubleCheck.provider(ql.a(qkMembersInjector));
        deviceIdStrategyProvider = dagger.internal.DoubleCheck.provider(te.a(builder.trackingModule, qkProvider));
        // The same injector serves androidDeviceProvider and inject(AndroidDevice). Devices
        // created by the provider and devices passed in are filled from identical providers.
        androidDeviceMembersInjector = qq.a(mxProvider, windowManagerProvider, contextProvider, rqProvider, sharedPreferencesProvider, deviceIdStrategyProvider);
        androidDeviceProvider = dagger.internal.DoubleCheck.provider(qp.a(androidDeviceMembersInjector));
        // Last placeholder closed in this phase. Every consumer that captured qsProvider since the
        // constructor now forwards to the appModule-built value.
        dagger.internal.DelegateFactory<qs> qsProvider = (dagger.internal.DelegateFactory) this.qsProvider;
        this.qsProvider = dagger.internal.DoubleCheck.provider(sn.a(builder.appModule, androidDeviceProvider));
        qsProvider.setDelegatedProvider(this.qsProvider);
        // dcProvider takes no inputs but is first assigned only here. The ub injector in
        // initialize2 and the constructor tail's nyA and FullScreenAdActivity injectors read it
        // afterwards.
        dcProvider = dagger.internal.DoubleCheck.provider(dd.a());
    }

    /**
     * Third construction phase. It runs after initialize, so hsAProvider, czProvider, qsProvider
     * and the other placeholders it reads are already final. puAProvider is the only placeholder
     * it creates.
     */
    private void initialize2(Builder builder) {
        ahbProvider = dagger.internal.DoubleCheck.provider(ahc.a());
        // qdA and then qdAA are built from rq. qdAA is later one of the inputs of qd's injector.
        qdAMembersInjector = qj.a(rqProvider);
        qdAProvider = dagger.internal.DoubleCheck.provider(qg.a(qdAMembersInjector));
        qdAAMembersInjector = qi.a(qdAProvider);
        qdAAProvider = dagger.internal.DoubleCheck.provider(qh.a(qdAAMembersInjector));
        // yvA, wh and xb feed yy with xr, and yy and cz feed wy. wyProvider is not wrapped but is
        // shared by the ags and agn injectors.
        yvAMembersInjector = yx.a(qsProvider);
        yvAProvider = dagger.internal.DoubleCheck.provider(yw.a(yvAMembersInjector));
        whMembersInjector = wj.a(hsAProvider, czProvider);
        whProvider = wi.a(whMembersInjector);
        yyMembersInjector = za.a(xrProvider, yvAProvider, whProvider, xbProvider);
        yyProvider = dagger.internal.DoubleCheck.provider(yz.a(yyMembersInjector));
        wyMembersInjector = xa.a(yyProvider, czProvider);
        wyProvider = wz.a(wyMembersInjector);
        agsMembersInjector = agw.a(rqProvider, dwBProvider, hsAProvider, agiProvider, wyProvider);
        agsProvider = dagger.internal.DoubleCheck.provider(agt.a(agsMembersInjector));
        agsAMembersInjector = agv.a(agsProvider);
        agsAProvider = dagger.internal.DoubleCheck.provider(agu.a(agsAMembersInjector));
        // se is filled from context, and appModule turns seProvider into the single BitmapFactory
        // used by ahi and the pu, pg and om injectors.
        seMembersInjector = sg.a(contextProvider);
        seProvider = dagger.internal.DoubleCheck.provider(sf.a(seMembersInjector));
        bitmapFactoryProvider = dagger.internal.DoubleCheck.provider(sl.a(builder.appModule, seProvider));
        oeProvider = dagger.internal.DoubleCheck.provider(of.a());
        ogMembersInjector = oi.a(contextProvider);
        ogProvider = dagger.internal.DoubleCheck.provider(oh.a(ogMembersInjector));
        // ahi combines the BitmapFactory and hsA. Its single instance is shared by plA, pcA, pu,
        // uiA and om.
        ahiMembersInjector = ahk.a(bitmapFactoryProvider, hsAProvider);
        ahiProvider = dagger.internal.DoubleCheck.provider(ahj.a(ahiMembersInjector));
        plAMembersInjector = pn.a(ahiProvider, rqProvider);
        plAProvider = dagger.internal.DoubleCheck.provider(pm.a(plAMembersInjector));
        poAMembersInjector = pq.a(contextProvider, ogProvider);
        poAProvider = dagger.internal.DoubleCheck.provider(pp.a(poAMembersInjector));
        pcAMembersInjector = pe.a(contextProvider, ahiProvider, mxProvider, rqProvider);
        pcAProvider = dagger.internal.DoubleCheck.provider(pd.a(pcAMembersInjector));
        // bpA is built from mx and then passed to de with rq and context. de is another input of
        // pu's injector.
        bpAMembersInjector = br.a(mxProvider);
        bpAProvider = dagger.internal.DoubleCheck.provider(bq.a(bpAMembersInjector));
        deMembersInjector = dg.a(mxProvider, bpAProvider, rqProvider, contextProvider);
        deProvider = dagger.internal.DoubleCheck.provider(df.a(deMembersInjector));
        // pz and qa form a chain from rq. qaProvider is one of the fourteen inputs of pu's
        // injector.
        qcMembersInjector = qc.a(rqProvider);
        pzProvider = dagger.internal.DoubleCheck.provider(pz.a(qcMembersInjector));
        qbMembersInjector = qb.a(pzProvider);
        qaProvider = dagger.internal.DoubleCheck.provider(qa.a(qbMembersInjector));
        // pu's injector captures this placeholder. inject(pu) uses the same injector, so objects
        // passed there also receive the placeholder, which forwards once puA is bound a few lines
        // below.
        this.puAProvider = new dagger.internal.DelegateFactory<>();
        puMembersInjector = py.a(hsAProvider, bitmapFactoryProvider, oeProvider, ogProvider, rqProvider, this.puAProvider, plAProvider, poAProvider, pcAProvider, qsProvider, ahiProvider, deProvider, qaProvider, mxProvider);
        puProvider = pv.a(puMembersInjector);
        puAMembersInjector = px.a(puProvider);
        dagger.internal.DelegateFactory<pu.a_2> puAProvider = (dagger.internal.DelegateFactory) this.puAProvider;
        this.puAProvider = dagger.internal.DoubleCheck.provider(pw.a(puAMembersInjector));
        puAProvider.setDelegatedProvider(this.puAProvider);
        // mqB combines the mmA and mtA providers built in the constructor and is shared by the pg
        // and om injectors.
        mqBMembersInjector = ms.a(mmAProvider, mtAProvider);
        mqBProvider = dagger.internal.DoubleCheck.provider(mr.a(mqBMembersInjector));
        nuProvider = dagger.internal.DoubleCheck.provider(nv.a((MembersInjector<nu>) (MembersInjector) dagger.internal.MembersInjectors.noOp()));
        nrMembersInjector = nt.a(rqProvider, nuProvider);
        nrProvider = dagger.internal.DoubleCheck.provider(ns.a(nrMembersInjector));
        noMembersInjector = nq.a(rqProvider);
        noProvider = dagger.internal.DoubleCheck.provider(np.a(noMembersInjector));
        // ps needs nr, which wraps the no-op nu, and no. pg then combines ps with the
        // BitmapFactory, oe, mqB and the shared qs and hsA.
        ptMembersInjector = pt.a(contextProvider, qsProvider, rqProvider, nrProvider, noProvider);
        psProvider = dagger.internal.DoubleCheck.provider(ps.a(ptMembersInjector));
        pgMembersInjector = pk.a(hsAProvider, bitmapFactoryProvider, oeProvider, qsProvider, rqProvider, mqBProvider, contextProvider, psProvider);
        pgProvider = ph.a(pgMembersInjector);
        pgAMembersInjector = pj.a(pgProvider);
        pgAProvider = dagger.internal.DoubleCheck.provider(pi.a(pgAMembersInjector));
        // qd's injector gathers the pu, pg, ags and qdAA results. qdProvider is not wrapped and is
        // read only by ojA's injector.
        qdMembersInjector = qf.a(rqProvider, hsAProvider, ahbProvider, qsProvider, qdAAProvider, agsAProvider, this.puAProvider, pgAProvider);
        qdProvider = qe.a(qdMembersInjector);
        agnMembersInjector = agr.a(rqProvider, dwBProvider, hsAProvider, agiProvider, wyProvider, dqAProvider);
        agnProvider = ago.a(agnMembersInjector);
        agnAMembersInjector = agq.a(agnProvider);
        agnAProvider = dagger.internal.DoubleCheck.provider(agp.a(agnAMembersInjector));
        // ovA is wrapped twice over in effect: ovAA is built from ovAProvider, and ov's injector
        // takes ovAA, not ovA directly.
        ovAMembersInjector = pb.a(rqProvider, hsAProvider, dqAProvider, qsProvider);
        ovAProvider = dagger.internal.DoubleCheck.provider(oy.a(ovAMembersInjector));
        ovAAMembersInjector = pa.a(ovAProvider);
        ovAAProvider = dagger.internal.DoubleCheck.provider(oz.a(ovAAMembersInjector));
        // ut feeds utA, and ul combines og, hsA, tw and utA. ulProvider is not wrapped and reaches
        // ub, uaA and om.
        twProvider = dagger.internal.DoubleCheck.provider(tx.a());
        utMembersInjector = ux.a(ogProvider);
        utProvider = uu.a(utMembersInjector);
        utAMembersInjector = uw.a(utProvider);
        utAProvider = dagger.internal.DoubleCheck.provider(uv.a(utAMembersInjector));
        ulMembersInjector = un.a(ogProvider, hsAProvider, twProvider, utAProvider);
        ulProvider = um.a(ulMembersInjector);
        upAProvider = dagger.internal.DoubleCheck.provider(uq.a());
        // ub reads dcProvider and qsProvider, both final since initialize. ubA then adds kiA from
        // the constructor.
        ubMembersInjector = uf.a(hsAProvider, rqProvider, ulProvider, upAProvider, dcProvider, qsProvider);
        ubProvider = uc.a(ubMembersInjector);
        ubAMembersInjector = ue.a(ubProvider, kiAProvider);
        ubAProvider = dagger.internal.DoubleCheck.provider(ud.a(ubAMembersInjector));
        // ty gets no member injection. uaA receives it together with ubA and ul.
        tyProvider = tz.a((MembersInjector<ty>) (MembersInjector) dagger.internal.MembersInjectors.noOp());
        uaAMembersInjector = uh.a(contextProvider, qsProvider, rqProvider, ubAProvider, tyProvider, ulProvider);
        uaAProvider = dagger.internal.DoubleCheck.provider(ug.a(uaAMembersInjector));
        omBMembersInjector = ou.a(rqProvider);
        omBProvider = dagger.internal.DoubleCheck.provider(or.a(omBMembersInjector));
        omBAMembersInjector = ot.a(omBProvider);
        omBAProvider = dagger.internal.DoubleCheck.provider(os.a(omBAMembersInjector));
        uiAMembersInjector = uk.a(contextProvider, ogProvider, ahiProvider);
        uiAProvider = dagger.internal.DoubleCheck.provider(uj.a(uiAMembersInjector));
        // om takes thirteen providers. inject(om) uses this injector, so externally created om
        // objects are filled exactly like those made by omProvider.
        omMembersInjector = oq.a(hsAProvider, bitmapFactoryProvider, oeProvider, qsProvider, rqProvider, mqBProvider, contextProvider, uaAProvider, omBAProvider, ulProvider, ogProvider, uiAProvider, plAProvider);
        omProvider = on.a(omMembersInjector);
        omAMembersInjector = op.a(omProvider);
        omAProvider = dagger.internal.DoubleCheck.provider(oo.a(omAMembersInjector));
        ovMembersInjector = ox.a(rqProvider, hsAProvider, ahbProvider, qsProvider, agnAProvider, ovAAProvider, omAProvider);
        ovProvider = ow.a(ovMembersInjector);
        // ojA combines the unwrapped qd and ov providers, but ojAProvider itself is wrapped, so
        // one ojA instance serves every FullScreenAdActivity injection.
        ojAMembersInjector = ol.a(qdProvider, ovProvider);
        ojAProvider = dagger.internal.DoubleCheck.provider(ok.a(ojAMembersInjector));
        // All nine providers given to this injector are wrapped in DoubleCheck. Every activity
        // injected through one component therefore shares the same nine instances.
        fullScreenAdActivityMembersInjector = FullScreenAdActivity_MembersInjector.create(qsProvider, rqProvider, dcProvider, rdProvider, dpBProvider, mxProvider, hsAProvider, ojAProvider, vProvider);
        // Set here but read by the constructor tail's yhA and vxA injectors, which run after this
        // method returns.
        tbStringProvider = tb.a(builder.endpointModule);
        adkMembersInjector = ado.a(qsProvider, qzProvider);
        adkProvider = adl.a(adkMembersInjector);
        // Left as the last step so the constructor tail can wrap this injector into adkAProvider
        // right after the call.
        adkAMembersInjector = adn.a(adkProvider);
    }

    /**
     * Fills an activity the platform created from the nine providers gathered for it. Injecting
     * again resets its injected fields to the same shared instances.
     */
    @Override
    public final void inject(FullScreenAdActivity activity) {
        fullScreenAdActivityMembersInjector.injectMembers(activity);
    }

    /**
     * Used for pu objects created outside this component. The injector holds the puA placeholder,
     * which is bound during construction, so it forwards once construction has returned.
     */
    @Override
    public final void inject(pu instance) {
        puMembersInjector.injectMembers(instance);
    }

    /**
     * Fills an om created elsewhere using the same thirteen providers as omProvider.
     */
    @Override
    public final void inject(om instance) {
        omMembersInjector.injectMembers(instance);
    }

    /**
     * Fills a pg created elsewhere using the same eight providers as pgProvider.
     */
    @Override
    public final void inject(pg instance) {
        pgMembersInjector.injectMembers(instance);
    }

    /**
     * Fills VunglePubBase from fourteen providers. All of them are wrapped in DoubleCheck except
     * the context provider.
     */
    @Override
    public final void inject(VunglePubBase base) {
        vunglePubBaseMembersInjector.injectMembers(base);
    }

    /**
     * Fills a to created elsewhere from the context provider alone. toProvider uses the same
     * injector.
     */
    @Override
    public final void inject(to instance) {
        toMembersInjector.injectMembers(instance);
    }

    /**
     * Fills an AndroidDevice created elsewhere with the same six providers used by
     * androidDeviceProvider.
     */
    @Override
    public final void inject(AndroidDevice device) {
        androidDeviceMembersInjector.injectMembers(device);
    }

    /**
     * Fills a tj created elsewhere from tnProvider, which rests on the unwrapped toProvider.
     */
    @Override
    public final void inject(tj instance) {
        tjMembersInjector.injectMembers(instance);
    }

    /**
     * Fills a vo created elsewhere. Its injector holds the vt placeholder bound in the
     * constructor, so after construction it forwards to the real vt wrapper.
     */
    @Override
    public final void inject(vo instance) {
        voMembersInjector.injectMembers(instance);
    }

    /**
     * Fills an se created elsewhere from the context provider, the same way seProvider fills the
     * instance behind the BitmapFactory.
     */
    @Override
    public final void inject(se instance) {
        seMembersInjector.injectMembers(instance);
    }

    /**
     * Carries the three modules read during construction. It has no method that creates the
     * component, so the caller passes it to the public constructor.
     */
    public static final class Builder {
        /**
         * Read throughout construction: context and platform services, string values, wrapper
         * framework, qz, tn, tv, sz, the two Class providers, BitmapFactory, vs and the final qs.
         */
        public sh appModule;
        /**
         * Read only by the tc and tb string providers.
         */
        public EndpointModule endpointModule;
        /**
         * Read only for the wifi manager and device-id strategy providers in initialize.
         */
        public td trackingModule;

        /**
         * The byte value is ignored. It only gives builder() a distinct overload that forwards to
         * the private constructor.
         */
        Builder(byte ignored) {
            this();
        }

        private Builder() {}
    }
}
