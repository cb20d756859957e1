/*
 * Builds and holds a graph of up1 providers for one ad-loading scope. The constructor turns the
 * parent fu and ten module arguments into provider fields, each created after every provider it
 * takes, so moving a statement earlier would hand a still-null field into a factory. Sets and maps
 * are gathered with builders whose size arguments equal the number of entries added. a() later
 * reads these providers to assemble one x00 result. The three-argument a overloads create ju or mu
 * objects that receive this component, and the public static accessors let outside code read
 * selected providers.
 */
package c.a.a.a.e.a;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.doubleclick.AppEventListener;
import com.google.android.gms.ads.internal.overlay.zzp;
import com.google.android.gms.ads.reward.AdMetadataListener;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Wires the providers used to load and render ads.
 */
public final class ku extends l90 {

  /**
   * These references stay available after construction because a(), d() and j() still read them:
   * f2 for parent providers, a, b and c_4 for listener and context helpers, d for network lookups,
   * e as the last w00.a argument, and f as the value j() returns.
   */
  public final fu f2;
  public final z00 a;
  public final hi0 b;
  public final c20 c_4;
  public final f41 d;
  public final h31 e;
  public final h90 f;
  /**
   * Every provider field from here on is assigned once in the constructor. A, K, R, g0 and u1 are
   * raw up1, so callers cast what they read, as a() does with u1 to zz.
   */
  public up1<String> g;
  public up1<d41> h;
  public up1<aj> i;
  public up1<i31> j;
  public up1<mi> k;
  public up1<e10> l;
  public up1<Context> m;
  public up1<String> n;
  public up1<String> o;
  public up1<d42> p;
  public up1<l11> q;
  public up1<dh0> r;
  public up1<u60<y40>> s;
  public up1<fj> t;
  public up1<r10> u;
  public up1<u60<y40>> v;
  public up1<uh0> w;
  public up1<ph0> x;
  public up1<u60<y40>> y;
  public up1<ri0> z;
  public up1 A;
  public up1<u60<y40>> B;
  public up1<Context> C;
  public up1<zk0> D;
  public up1<cm0> E;
  public up1<nh0> F;
  public up1<nh0> G;
  public up1<Map<k51, nh0>> H;
  public up1<lh0> I;
  public up1<Set<u60<t51>>> J;
  public up1 K;
  public up1<wh0> L;
  public up1<u60<t51>> M;
  public up1<Set<u60<t51>>> N;
  public up1<em0> O;
  public up1<u60<t51>> P;
  public up1<Set<u60<t51>>> Q;
  public up1 R;
  public up1<n51> S;
  public up1<ApplicationInfo> T;
  public up1<PackageInfo> U;
  public up1<ex0> V;
  public up1<String> W;
  public up1<z31> X;
  public up1<kv0> Y;
  public up1<wu0> Z;
  public up1<ru0> a0;
  public up1<eb0> b0;
  public up1<Set<String>> c0;
  public up1<Set<String>> d0;
  public up1<nx0> e0;
  public up1<nw0> f0;
  public up1 g0;
  public up1<Bundle> h0;
  public up1<wx0> i0;
  public up1<hw0> j0;
  public up1<qx0> k0;
  public up1<xx0> l0;
  public up1<py0> m0;
  public up1<fv0> n0;
  public up1<vv0> o0;
  public up1<qc1> p0;
  public up1<na1<String>> q0;
  public up1<tu0> r0;
  public up1<oy0> s0;
  public up1<ez0> t0;
  public up1<ww0> u0;
  public up1<ky0> v0;
  public up1<sw0> w0;
  public up1<ax0> x0;
  public up1<gv0> y0;
  public up1<is0> z0;
  public up1<by0> A0;
  public up1<ov0> B0;
  public up1<Set<uy0<? extends vy0<Bundle>>>> C0;
  public up1<xy0<Bundle>> D0;
  public up1<na1<Bundle>> E0;
  public up1<na1<String>> F0;
  public up1<na1<xd>> G0;
  public up1<cw> H0;
  public up1<wp0> I0;
  public up1<u60<u20>> J0;
  public up1<u60<u20>> K0;
  public up1<u60<u20>> L0;
  public up1<Set<u60<u20>>> M0;
  public up1<Set<u60<u20>>> N0;
  public up1<ul0> O0;
  public up1<wl0> P0;
  public up1<gm0> Q0;
  public up1<am0> R0;
  public up1<u60<u20>> S0;
  public up1<Set<u60<u20>>> T0;
  public up1<s20> U0;
  public up1<g31> V0;
  public up1<w51> W0;
  public up1<h90> X0;
  public up1<c20.a_2> Y0;
  public up1<n50> Z0;
  public up1<pp0> a1;
  public up1<Map<String, sm0<h00>>> b1;
  public up1<l90> c1;
  public up1<fp0> d1;
  public up1<ir0<ka0, q31, do0>> e1;
  public up1<gr0> f1;
  public up1<hp0> g1;
  public up1<ir0<ka0, wa, do0>> h1;
  public up1<Map<String, sm0<ka0>>> i1;
  public up1<xk> j1;
  public up1<oc0> k1;
  public up1<q40> l1;
  public up1<rf0> m1;
  public up1<md0> n1;
  public up1<yc0> o1;
  public up1<fd0> p1;
  public up1<tc0> q1;
  public up1<ap0> r1;
  public up1<Map<String, xo0<ka0>>> s1;
  public up1<zz<ay>> t1;
  public up1 u1;
  public up1<u60<Object>> v1;
  public up1<Set<u60<Object>>> w1;
  public up1<g50> x1;
  public up1<we0> y1;
  public up1<t31<me0>> z1;
  public up1<Set<u60<b30>>> A1;
  public up1<Set<u60<b30>>> B1;
  public up1<u60<p20>> C1;
  public up1<Set<u60<p20>>> D1;
  public up1<Set<u60<p20>>> E1;
  public up1<u60<l52>> F1;
  public up1<u60<l52>> G1;
  public up1<Set<u60<l52>>> H1;
  public up1<Set<u60<l52>>> I1;
  public up1<u60<c30>> J1;
  public up1<u60<c30>> K1;
  public up1<Set<u60<c30>>> L1;
  public up1<Set<u60<c30>>> M1;
  public up1<Set<u60<z60>>> N1;
  public up1<u60<w30>> O1;
  public up1<u60<w30>> P1;
  public up1<u60<w30>> Q1;
  public up1<Set<u60<w30>>> R1;
  public up1<Set<u60<w30>>> S1;
  public up1<Set<u60<w30>>> T1;
  public up1<u60<w30>> U1;
  public up1<Set<u60<AppEventListener>>> V1;
  public up1<Set<u60<AppEventListener>>> W1;
  public up1<Set<u60<AppEventListener>>> X1;
  public up1<f50> Y1;
  public up1<Set<u60<zzp>>> Z1;
  public up1<Set<u60<VideoController.VideoLifecycleCallbacks>>> a2;
  public up1<Set<u60<n12>>> b2;
  public up1<Set<u60<AdMetadataListener>>> c2;
  public up1<Set<u60<AdMetadataListener>>> d2;
  public up1<z30> e2;

  /**
   * Only the parent and the listener, delegate, context, network, load-config and app-config
   * arguments are kept in fields. loadListenerModuleArg, trackingModuleArg, eventModuleArg and
   * optionalDependencyArg are consumed only inside this constructor.
   */
  public ku(fu parent,
      h90 appConfigArg,
      z00 listenerModuleArg,
      w31 loadListenerModuleArg,
      t10 trackingModuleArg,
      hi0 delegateModuleArg,
      n50 eventModuleArg,
      c20 contextModuleArg,
      f41 networkModuleArg,
      h31 loadConfigArg,
      l11 optionalDependencyArg) {
    super();
    this.f2 = parent;
    this.a = listenerModuleArg;
    this.b = delegateModuleArg;
    this.c_4 = contextModuleArg;
    this.d = networkModuleArg;
    this.e = loadConfigArg;

    this.f = appConfigArg;
    this.g = d20.a(contextModuleArg);
    // h is the root of the network module. i, m, t and p0 are each built from networkModuleArg
    // together with h, so h must exist before any of them.
    this.h = jp1.a(h41.a(networkModuleArg, fu.l(parent), g));
    this.i = m41.a(networkModuleArg, h);
    this.j = k20.a(contextModuleArg);
    this.k = jp1.a(f10.a(fu.q(parent), i, j));
    this.l = jp1.a(i10.a(fu.q(parent), k));
    this.m = k41.a(networkModuleArg, h);
    this.n = ak0.a(m);
    // o is created before p because p takes it, and G0 takes it again further down.
    this.o = jp1.a(zg0.a());
    this.p =
        jp1.a(
            og0.a(
                fu.j(parent),
                n,
                fu.m(parent),
                q90.a(),
                o));
    // q is built directly from optionalDependencyArg with lp1.b rather than from a factory. r and
    // m0 both read it.
    this.q = lp1.b(optionalDependencyArg);
    this.r = jp1.a(fh0.a(p, q));
    this.s = jp1.a(ug0.a(r, (up1) q41.a()));
    this.t = i41.a(networkModuleArg, h);
    this.u =
        jp1.a(
            u10.a(
                m,
                j,
                fu.m(parent),
                t,
                fu.A(parent)));
    this.v = jp1.a(w10.a(trackingModuleArg, u));
    this.w = jp1.a(xh0.a(fu.n(parent)));
    this.x = jp1.a(oh0.a(w, fu.n(parent)));
    this.y = jp1.a(rh0.a(x, (up1) q41.a()));
    this.z = jp1.a(ui0.a(fu.o(parent), fu.p(parent)));
    this.A = yk0.a(m, fu.v(parent));
    this.B = jp1.a(wj0.a(A, (up1) q41.a()));
    this.C = jp1.a(f20.a(contextModuleArg, m));
    this.D =
        pl0.a(
            fu.j(parent),
            fu.B(parent),
            du.a(),
            fu.C(parent),
            fu.D(parent));
    this.E = jp1.a(fm0.a());
    this.F = jp1.a(xg0.a());
    this.G = jp1.a(wg0.a());
    mp1 mapProviderFactoryBuilder = kp1.a(2);
    mapProviderFactoryBuilder.a(k51.SIGNALS, F);
    mapProviderFactoryBuilder.a(k51.RENDERER, G);
    this.H = mapProviderFactoryBuilder.a();
    this.I = mh0.a(p, H);
    this.J = jp1.a(yg0.a((up1) q41.a(), I));
    // This one-element set, sized (1, 0) for the single a call, becomes K and then feeds L.
    sp1 wh0SetBuilder = qp1.a(1, 0);
    wh0SetBuilder.a(vh0.a());
    this.K = wh0SetBuilder.a();
    this.L = jp1.a(yh0.a(w, K, fu.q(parent)));
    this.M = jp1.a(sh0.a(L, (up1) q41.a()));
    this.N = si0.a(delegateModuleArg, z, (up1) q41.a());
    this.O = im0.a(E);
    this.P = jp1.a(vl0.a(O, (up1) q41.a()));
    // In each qp1.a(x, y) builder, x equals the number of a calls, which add single providers such
    // as M and P, and y equals the number of b calls, which add set providers such as J and N.
    // Here both counts are 2.
    sp1 signalSetBuilder = qp1.a(2, 2);
    signalSetBuilder.b(J);
    signalSetBuilder.a(M);
    signalSetBuilder.b(N);
    signalSetBuilder.a(P);
    this.Q = signalSetBuilder.a();
    // S depends on this signal set through R. S is later read by E0, F0, G0, e1 and h1, and a()
    // reads it twice.
    this.R = v51.a(Q);
    this.S =
        jp1.a(s51.a(q41.a(), fu.a(parent), R));
    this.T = zj0.a(C);
    this.U =
        jp1.a(bk0.a(C, T));
    // V is made with a direct constructor instead of a factory. It is the first of the 26 signal
    // sources collected into C0.
    this.V =
        new lx0(q41.a(), j, U, t);
    this.W = h20.a(contextModuleArg, l);
    this.X =
        jp1.a(c41.a(m, i));
    this.Y =
        mv0.a(
            W,
            fu.s(parent),
            l,
            X,
            j);
    this.Z =
        yu0.a(fu.t(parent), j, m, fu.u(parent));
    this.a0 = qu0.a(j);
    this.b0 = m90.a(appConfigArg);
    this.c0 =
        new n90(b0);

    // One set provider (c0, derived from the app config through b0) plus one single element
    // (p90.a()) gives the (1, 1) sizing. The resulting d0 feeds both e0 and g0.
    sp1 stringSetBuilder = qp1.a(1, 1);
    stringSetBuilder.b(c0);
    stringSetBuilder.a(p90.a());
    this.d0 = stringSetBuilder.a();
    this.e0 =
        px0.a(q41.a(), m, d0);
    this.f0 =
        pw0.a(C, q41.a());
    this.g0 = dv0.a(d0);
    this.h0 = e20.a(contextModuleArg);
    this.i0 = yx0.a(q41.a(), h0);
    this.j0 = lw0.a(m, q41.a());
    this.k0 = ux0.a(T, U);
    this.l0 = zx0.a(fu.j(parent), g);
    this.m0 = ry0.a(q);
    this.n0 = hv0.a(q41.a(), j);
    this.o0 = xv0.a(q41.a(), m);
    this.p0 = j41.a(networkModuleArg, h);
    this.q0 =
        jp1.a(uj0.a(p0, m, q41.a()));
    this.r0 = uu0.a(q0, (up1) q41.a());
    this.s0 =
        qy0.a(q41.a(), m, fu.m(parent));
    this.t0 = gz0.a(q41.a(), m);
    this.u0 = yw0.a(q41.a());
    this.v0 =
        my0.a(fu.v(parent), q41.a(), m);
    this.w0 = uw0.a(q41.a());
    this.x0 = cx0.a(q41.a(), fu.k(parent));
    this.y0 = lv0.a((up1) q41.a(), fu.u(parent));
    this.z0 = jp1.a(ls0.a(fu.w(parent)));
    this.A0 =
        iy0.a(
            q41.a(),
            fu.a(parent),
            p90.a(),
            fu.x(parent),
            C,
            j,
            z0);
    this.B0 = tv0.a(m, fu.a(parent), (up1) q41.a());
    // The count 26 matches the 26 a calls below. Two entries come straight from the parent (fu.t
    // and fu.y) rather than from fields of this class.
    sp1 signalSourceSetBuilder = qp1.a(26, 0);
    signalSourceSetBuilder.a(V);
    signalSourceSetBuilder.a(Y);
    signalSourceSetBuilder.a(Z);
    signalSourceSetBuilder.a(a0);
    signalSourceSetBuilder.a(e0);
    signalSourceSetBuilder.a(f0);
    signalSourceSetBuilder.a(g0);
    signalSourceSetBuilder.a(i0);
    signalSourceSetBuilder.a(j0);
    signalSourceSetBuilder.a(k0);
    signalSourceSetBuilder.a(l0);
    signalSourceSetBuilder.a(m0);
    signalSourceSetBuilder.a(n0);
    signalSourceSetBuilder.a(o0);
    signalSourceSetBuilder.a(r0);
    signalSourceSetBuilder.a(s0);
    signalSourceSetBuilder.a(fu.t(parent));
    signalSourceSetBuilder.a(t0);
    signalSourceSetBuilder.a(fu.y(parent));
    signalSourceSetBuilder.a(u0);
    signalSourceSetBuilder.a(v0);
    signalSourceSetBuilder.a(w0);
    signalSourceSetBuilder.a(x0);
    signalSourceSetBuilder.a(y0);
    signalSourceSetBuilder.a(A0);
    signalSourceSetBuilder.a(B0);
    this.C0 = signalSourceSetBuilder.a();
    // The double cast reinterprets q41.a() as an up1<Executor>. The compiler does not check this
    // cast.
    this.D0 = yy0.a((up1<Executor>) (up1) q41.a(), C0);
    this.E0 =
        jp1.a(vj0.a(S, D0));
    this.F0 =
        jp1.a(xj0.a(S, C));
    // G0 combines the collected signals E0 and F0 with package data T and U and with n, t and o.
    // a() passes the provider G0 itself to w00.a, not G0.get().
    this.G0 =
        jp1.a(
            sj0.a(
                S,
                E0,
                fu.m(parent),
                T,
                n,
                yj0.a(),
                U,
                F0,
                t,
                o));
    this.H0 =
        jp1.a(fw.a(t));
    this.I0 =
        jp1.a(h60.a(eventModuleArg, fu.q(parent)));
    this.J0 = a41.a(loadListenerModuleArg, X);
    this.K0 =
        jp1.a(qg0.a(r, (up1) q41.a()));
    this.L0 =
        jp1.a(qh0.a(x, (up1) q41.a()));
    this.M0 =
        ji0.a(delegateModuleArg, z, (up1) q41.a());
    this.N0 = u50.a(eventModuleArg);
    this.O0 = xl0.a(m);
    this.P0 = bm0.a(O0, fu.z(parent));
    this.Q0 = mm0.a(m, E0, E,
        P0);
    this.R0 = jp1.a(dm0.a(Q0));
    this.S0 =
        jp1.a(tl0.a(R0, (up1) q41.a()));
    // Four single providers (J0, K0, L0, S0) and two set providers (M0, N0) give the (4, 2)
    // sizing. U0 is built from the resulting T0, and b() returns U0.get().
    sp1 loadListenerSetBuilder = qp1.a(4, 2);
    loadListenerSetBuilder.a(J0);
    loadListenerSetBuilder.a(K0);
    loadListenerSetBuilder.a(L0);
    loadListenerSetBuilder.b(M0);
    loadListenerSetBuilder.b(N0);
    loadListenerSetBuilder.a(S0);
    this.T0 = loadListenerSetBuilder.a();
    this.U0 = jp1.a(o50.a(eventModuleArg, T0));
    this.V0 = g20.a(contextModuleArg);
    // W0 is one of the providers a() reads when it builds the dq0.a argument.
    this.W0 = jp1.a(y51.a((up1) q41.a(), fu.E(parent), I0,
        fu.m(parent), W, fu.s(parent), C, V0, fu.q(parent)));
    this.X0 = j90.a(appConfigArg);
    this.Y0 = j20.a(contextModuleArg);
    this.Z0 = c60.a(eventModuleArg);
    this.a1 = new op0(fu.p(parent), X0, Y0, Z0);
    // This one-entry map is keyed "RecursiveRendererNative". It becomes b1, the first map handed
    // to i90.
    mp1 nativeRendererMapBuilder = kp1.a(1);
    nativeRendererMapBuilder.a("RecursiveRendererNative", a1);
    this.b1 = nativeRendererMapBuilder.a();
    // c1 wraps this component as an up1<l90>, which lets ip0, np0 and gp0 refer back to it. It
    // must be assigned before d1, g1 and r1 are built.
    this.c1 = lp1.a(this);
    this.d1 =
        new ip0(C, c1, fu.B(parent));

    // e1 and h1 use the same nr0.a factory with S and fu.r. e1 passes fu.b and d1 as the last two
    // arguments, while h1 passes f1 and g1.
    this.e1 =
        nr0.a(S, fu.r(parent), fu.b(parent), d1);
    this.f1 = fr0.a(z0);
    this.g1 = new np0(C, c1);

    this.h1 =
        nr0.a(S, fu.r(parent), f1, g1);
    // The two keys, "ThirdPartyRenderer" and "RtbRendererNative", match the size argument 2. The
    // result i1 is the second map handed to i90.
    mp1 rendererMapBuilder = kp1.a(2);
    rendererMapBuilder.a("ThirdPartyRenderer", e1);
    rendererMapBuilder.a("RtbRendererNative", h1);
    this.i1 = rendererMapBuilder.a();

    // j1 and k1 wrap directly constructed objects with rp1.a rather than jp1.a.
    this.j1 = rp1.a(new qv(fu.j(parent)));
    this.k1 = rp1.a(new qc0(j1, fu.q(parent), (up1) q41.a()));
    this.l1 = x10.a(fu.e(parent));
    this.m1 =
        jp1.a(
            gg0.a(
                sv.a(),
                C,
                j,
                p0,
                fu.m(parent),
                fu.F(parent),
                p,
                l1,
                r70.a()));
    this.n1 =
        jp1.a(
            new xd0(
                C,
                j,
                fu.B(parent),
                m1));

    // o1 is built once and stored, so p1 and q1 both receive this same provider instance.
    this.o1 =
        new gd0(
            C,
            k1,
            p0,
            fu.m(parent),
            fu.F(parent),
            p,
            (up1) q41.a(),
            j,
            n1,
            fu.a(parent));

    this.p1 =
        new jd0((up1) q41.a(), o1);

    this.q1 =
        new uc0(q41.a(), o1, p1);

    this.r1 = new gp0(c1, q41.a(), q1);
    // s1 holds the single "FirstPartyRenderer" entry. u1 then joins the three renderer maps b1, i1
    // and s1 with t1 and b0.
    mp1 firstPartyMapBuilder = kp1.a(1);
    firstPartyMapBuilder.a("FirstPartyRenderer", r1);
    this.s1 = firstPartyMapBuilder.a();
    this.t1 =
        jp1.a(
            new r90(
                fu.p(parent),
                Y0,
                Z0,
                X0,
                fu.e(parent)));
    this.u1 =
        jp1.a(
            new i90(
                b1,
                i1,
                s1,
                t1,
                b0));
    this.v1 =
        jp1.a(sg0.a(r, (up1) q41.a()));
    // This one-element set of v1 feeds x1, whose value a() passes to w00.a.
    sp1 objectSetBuilder = qp1.a(1, 0);
    objectSetBuilder.a(v1);
    this.w1 = objectSetBuilder.a();
    this.x1 = jp1.a(j50.a(w1));
    this.y1 =
        jp1.a(
            new cf0(
                C,
                fu.B(parent),
                p0,
                fu.m(parent),
                fu.F(parent),
                sv.a()));

    // c() returns z1.get(), and z1 wraps y1 together with q41.a().
    this.z1 = jp1.a(new s90(y1, q41.a()));
    // The fields from A1 to U1 follow a repeated pattern per listener type. There is a delegate
    // provider built from hi0 and z, a set from the event module, and often a listener-module
    // provider built from l plus one built from r, x or R0. None of them is combined into a set
    // here; each is handed out through one static accessor.
    this.A1 =
        mi0.a(delegateModuleArg, z, (up1) q41.a());
    this.B1 = r50.a(eventModuleArg);
    this.C1 = b10.a(listenerModuleArg, l);
    this.D1 =
        ki0.a(delegateModuleArg, z, (up1) q41.a());
    this.E1 = z50.a(eventModuleArg);
    this.F1 = y00.a(listenerModuleArg, l);
    this.G1 =
        jp1.a(rg0.a(r, (up1) q41.a()));
    this.H1 =
        qi0.a(delegateModuleArg, z, (up1) q41.a());
    this.I1 = v50.a(eventModuleArg);
    this.J1 = a10.a(listenerModuleArg, l);
    this.K1 =
        jp1.a(tg0.a(r, (up1) q41.a()));
    this.L1 =
        pi0.a(delegateModuleArg, z, (up1) q41.a());
    this.M1 = w50.a(eventModuleArg);
    this.N1 = e60.a(eventModuleArg);
    this.O1 = jp1.a(d10.a(listenerModuleArg, l));
    this.P1 =
        jp1.a(vg0.a(r, (up1) q41.a()));
    this.Q1 =
        jp1.a(th0.a(x, (up1) q41.a()));
    this.R1 =
        li0.a(delegateModuleArg, z, (up1) q41.a());
    this.S1 = y50.a(eventModuleArg);
    this.T1 = p50.a(eventModuleArg);
    this.U1 =
        jp1.a(sl0.a(R0, (up1) q41.a()));
    this.V1 =
        ni0.a(delegateModuleArg, z, (up1) q41.a());
    this.W1 = d60.a(eventModuleArg);
    // Only two set providers are added, so the sizing is (0, 2). The resulting Y1 is exposed
    // through i().
    sp1 appEventSetBuilder = qp1.a(0, 2);
    appEventSetBuilder.b(V1);
    appEventSetBuilder.b(W1);
    this.X1 = appEventSetBuilder.a();
    this.Y1 =
        jp1.a(h50.a(X1));
    this.Z1 = t50.a(eventModuleArg);
    this.a2 = g60.a(eventModuleArg);
    this.b2 = f60.a(eventModuleArg);
    this.c2 = b60.a(eventModuleArg);
    // The sizing (0, 1) covers the single set provider c2. e2 is built from the resulting set and
    // exposed through h().
    sp1 metadataSetBuilder = qp1.a(0, 1);
    metadataSetBuilder.b(c2);
    this.d2 = metadataSetBuilder.a();
    this.e2 = jp1.a(b40.a(d2));
  }

  /**
   * Accessor names do not follow field names: A returns T1, B returns S1, G returns Z1, and so on.
   * Look up the body of an accessor before relying on it.
   */
  public static up1 A(ku component) {
    return component.T1;
  }

  public static up1 B(ku component) {
    return component.S1;
  }

  public static up1 C(ku component) {
    return component.R1;
  }

  public static up1 D(ku component) {
    return component.Q1;
  }

  public static up1 E(ku component) {
    return component.P1;
  }

  public static up1 F(ku component) {
    return component.O1;
  }

  public static up1 G(ku component) {
    return component.Z1;
  }

  public static up1 H(ku component) {
    return component.a2;
  }

  public static up1 I(ku component) {
    return component.b2;
  }

  public static up1 e(ku component) {
    return component.j;
  }

  public static up1 f(ku component) {
    return component.m1;
  }

  public static up1 g(ku component) {
    return component.t;
  }

  public static up1 h(ku component) {
    return component.e2;
  }

  public static up1 i(ku component) {
    return component.Y1;
  }

  /**
   * Unlike its neighbours, j returns the stored h90 module object itself, not a provider.
   */
  public static h90 j(ku component) {
    return component.f;
  }

  public static up1 k(ku component) {
    return component.B1;
  }

  public static up1 l(ku component) {
    return component.A1;
  }

  public static up1 m(ku component) {
    return component.W0;
  }

  public static up1 n(ku component) {
    return component.E1;
  }

  public static up1 o(ku component) {
    return component.D1;
  }

  public static up1 p(ku component) {
    return component.C1;
  }

  public static up1 q(ku component) {
    return component.I1;
  }

  public static up1 r(ku component) {
    return component.H1;
  }

  public static up1 s(ku component) {
    return component.G1;
  }

  public static up1 t(ku component) {
    return component.F1;
  }

  public static up1 u(ku component) {
    return component.M1;
  }

  public static up1 v(ku component) {
    return component.L1;
  }

  public static up1 w(ku component) {
    return component.K1;
  }

  public static up1 x(ku component) {
    return component.J1;
  }

  public static up1 y(ku component) {
    return component.N1;
  }

  public static up1 z(ku component) {
    return component.U1;
  }

  /**
   * Each call builds fresh objects in several steps. It creates a six-listener x40, an ek0 from
   * jk0 using three executors plus the parent's scheduled executor, an mk0 loader, and a zv
   * holding five named settings. It then combines these with S, G0 and dq0.a into w00.a. Providers
   * are read with get() at call time, so the results depend on what each provider returns then.
   */
  @Override
  public final x00<h00> a() {
    // j81.i(6) is sized for the six listeners added below. The first and fifth come from the c10
    // and oi0 helpers applied to module objects, and the other four are read from provider fields.
    m81 listenerBuilder = j81.i(6);
    listenerBuilder.a(c10.a(a, l.get()));
    listenerBuilder.a((u60<y40>) s.get());
    listenerBuilder.a((u60<y40>) v.get());
    listenerBuilder.a((u60<y40>) y.get());
    listenerBuilder.a(oi0.a(b, z.get(), q41.b()));
    listenerBuilder.a((u60<y40>) B.get());

    j81 listeners = listenerBuilder.a();
    x40 x = new x40(listeners);

    // provider1, provider and provider2 each come from a separate k20.b(c_4) call, so the code
    // does not share one value among them.
    i31 provider1 = k20.b(c_4);

    qa1 executorService = s41.a();

    qa1 executorService2 = q41.b();

    qk0 applicationProvider = dk0.a(C.get());
    // Here D is wrapped by jp1.b and passed on, not read with get() like the other providers in
    // this method.
    cp1 cpDependency = jp1.b(D);

    ij0 graphServiceProvider =
        new ij0(executorService, executorService2, applicationProvider, cpDependency);

    qa1 executorService3 = q41.b();

    ek0 proto =
        jk0.a(x,
            provider1,
            graphServiceProvider,
            executorService3,
            (ScheduledExecutorService) fu.a(f2).get(),
            E.get());

    Context context = k41.a(d, h.get());
    om app = cu.a(fu.h(f2));
    i31 provider = k20.b(c_4);

    qa1 executorService5 = q41.b();

    mk0 loader = new mk0(context,
        app,
        provider,
        executorService5);

    up1<na1<xd>> nonce = G0;
    i31 provider2 = k20.b(c_4);

    n51 serviceProvider = S.get();

    Context context1 = C.get();
    gw s1 = new gw(context1);

    // The parent's fu.k provider is untyped here, so its value is cast to w21 before hw wraps it.
    w21 w21Provider = (w21) fu.k(f2).get();
    hw s2 = new hw(w21Provider);

    // d() is called once for s3 and again for s4, so each gets the result of its own i41.a call on
    // h.get().
    fj scopeProvider = d();
    jw s3 = new jw(scopeProvider);

    dw scope21 = H0.get();

    fj scopeProvider2 = d();
    ew s4 =
        new ew(scopeProvider2);

    // The arguments alternate between a string key and a value, giving five pairs. scope21 is read
    // from the H0 provider, while s1, s2, s3 and s4 are newly constructed above.
    k81 patientlyScopesName = k81.a("setCookie",
        s1,
        "setRenderInBrowser",
        s2,
        "storeSetting",
        s3,
        "contentUrlOptedOutSetting",
        scope21,
        "contentVerticalOptedOutSetting",
        s4);
    zv patientlyScopesName2 = new zv(patientlyScopesName);

    // dq0.a gathers S, I0, U0, W0 and u1 with a q41 executor and the parent's scheduled executor.
    // The last argument, e, is the load config passed to the constructor.
    return w00.a(proto,
        loader,
        nonce,
        provider2,
        serviceProvider,
        patientlyScopesName2,
        dq0.a(
            S.get(),
            I0.get(),
            U0.get(),
            W0.get(),
            (zz) u1.get(),
            q41.b(),
            (ScheduledExecutorService) fu.a(f2).get()),
        x1.get(),
        e);
  }

  /**
   * This returns the value of the same U0 provider that a() reads when building the dq0.a
   * argument.
   */
  @Override
  public final s20 b() {
    return U0.get();
  }

  @Override
  public final t31<me0> c() {
    return z1.get();
  }

  /**
   * d() repeats the i41.a(networkModuleArg, h) call behind field t, but applies it to h.get()
   * directly and returns the fj value instead of a provider.
   */
  public final fj d() {
    return i41.a(d, h.get());
  }

  public static up1 b(ku component) {
    return component.C;
  }

  public static up1 c(ku component) {
    return component.b0;
  }

  public static up1 d(ku component) {
    return component.p0;
  }

  /**
   * The two three-argument overloads differ only in the type of the third parameter (y90 here, jc0
   * below) and in the class they create (ju or mu). Both pass this component and null as the final
   * constructor argument.
   */
  @Override
  public final ua0 a(r00 adLoaderFactoryParams, fb0 adConfig,
      y90 adLoaderDependencies) {
    op1.a(adLoaderFactoryParams);
    op1.a(adConfig);
    op1.a(adLoaderDependencies);
    return new ju(this, adLoaderFactoryParams, adConfig, adLoaderDependencies, null);
  }

  @Override
  public final ya0 a(r00 adLoaderFactoryParams, fb0 adConfig,
      jc0 rendererDependencies) {
    op1.a(adLoaderFactoryParams);
    op1.a(adConfig);
    op1.a(rendererDependencies);
    return new mu(this, adLoaderFactoryParams, adConfig, rendererDependencies, null);
  }

  /**
   * This returns m, the Context provider derived from the network module and h.
   */
  public static up1 a(ku component) {
    return component.m;
  }

  /** Accessor constructor; the last argument is ignored. */
  public ku(fu parent,
      h90 appConfigArg,
      z00 listenerModuleArg,
      w31 loadListenerModuleArg,
      t10 trackingModuleArg,
      hi0 delegateModuleArg,
      n50 eventModuleArg,
      c20 contextModuleArg,
      f41 networkModuleArg,
      h31 loadConfigArg,
      l11 optionalDependencyArg,
      iu unused) {
    // This forwards the eleven arguments to the main constructor in the same order, so both
    // constructors build the same provider graph.
    this(parent, appConfigArg, listenerModuleArg, loadListenerModuleArg, trackingModuleArg,
        delegateModuleArg, eventModuleArg, contextModuleArg, networkModuleArg, loadConfigArg,
        optionalDependencyArg);
  }
}
