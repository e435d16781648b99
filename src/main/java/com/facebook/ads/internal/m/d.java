/*
 * Extends i by subscribing to a video view's event bus and turning each event type into a call on
 * i's methods. The four-argument constructor registers eleven subscribers. The bundle constructor
 * registers nine, leaving out cmJ and cth, so field a is not updated from the view on that path.
 * a() unregisters all eleven and is how the object detaches from the bus. Field a holds the
 * duration recorded by cth; cmH and cmI use it to skip reporting at the end of playback.
 */
package com.facebook.ads.internal.m;

import android.content.Context;
import android.os.Bundle;

import com.facebook.ads.internal.j_2;

public class d extends i {
    /**
     * Duration copied from the view by cth. While it is 0 or less, the end-of-video guard in cmH
     * and cmI never skips.
     */
    public int a;
    /**
     * Any event delivered to this subscriber calls e() on the outer object.
     */
    private final com.facebook.ads.internal.view.d.a.u ctb = new com.facebook.ads.internal.view.d.a.u() {
        private void VZ() {
            assert d.this != null;
            if (d.this != null) {
                d.this.e();
            }
        }

        @Override
        public final void a(com.facebook.ads.internal.h.q event) {
            VZ();
        }
    };
    private final com.facebook.ads.internal.h.s<com.facebook.ads.internal.view.d.a.q> ctc = new com.facebook.ads.internal.h.s() {
        private void Wb() {
            assert d.this != null;
            if (d.this != null) {
                d.this.h();
            }
        }

        @Override
        public final Class<com.facebook.ads.internal.view.d.a.q> Vd() {
            return com.facebook.ads.internal.view.d.a.q.class;
        }

        @Override
        public final void a(com.facebook.ads.internal.h.q event) {
            Wb();
        }
    };
    private final com.facebook.ads.internal.h.s<com.facebook.ads.internal.view.d.a.h> ctd = new com.facebook.ads.internal.h.s() {
        private void Wc() {
            assert d.this != null;
            if (d.this != null) {
                d.this.i();
            }
        }

        @Override
        public final Class<com.facebook.ads.internal.view.d.a.h> Vd() {
            return com.facebook.ads.internal.view.d.a.h.class;
        }

        @Override
        public final void a(com.facebook.ads.internal.h.q event) {
            Wc();
        }
    };
    /**
     * The first event only sets cls. j() runs from the second event on: the first event sets cls
     * to true, and the second calls j().
     */
    private final com.facebook.ads.internal.h.s<com.facebook.ads.internal.view.d.a.j> cmG = new com.facebook.ads.internal.h.s() {
        private void Wd() {
            assert d.this != null;
            if (d.this != null) {
                if (d.this.cls) {
                    d.this.j();
                } else {
                    d.this.cls = true;
                }
            }
        }

        @Override
        public final Class<com.facebook.ads.internal.view.d.a.j> Vd() {
            return com.facebook.ads.internal.view.d.a.j.class;
        }

        @Override
        public final void a(com.facebook.ads.internal.h.q event) {
            Wd();
        }
    };
    /**
     * Calls B(position, false) unless a > 0, the position equals the duration, and the duration
     * exceeds a. For example, with a=10000, duration 12000 and position 12000 it is skipped, while
     * position 5000 calls B(5000, false).
     */
    private final com.facebook.ads.internal.h.s<com.facebook.ads.internal.view.d.a.n> cmH = new com.facebook.ads.internal.h.s() {
        private void We() {
            if (d.this.a <= 0 || d.this.cti.getCurrentPosition() != d.this.cti.getDuration() || d.this.cti.getDuration() <= d.this.a) {
                d.this.B(d.this.cti.getCurrentPosition(), false);
            }
        }

        @Override
        public final Class<com.facebook.ads.internal.view.d.a.n> Vd() {
            return com.facebook.ads.internal.view.d.a.n.class;
        }

        @Override
        public final void a(com.facebook.ads.internal.h.q event) {
            We();
        }
    };
    /**
     * Uses the same guard as cmH. At position 0 with j_2.a true it reports the full duration.
     * Otherwise a position within 500 of the end reports the duration: with duration 30000,
     * position 29600 gives 30100 > 30000 and calls b(30000), while 29400 calls b(29400).
     */
    private final com.facebook.ads.internal.h.s<com.facebook.ads.internal.view.d.a.b> cmI = new com.facebook.ads.internal.h.s() {
        private void Vc() {
            int currentPosition = d.this.cti.getCurrentPosition();
            if (d.this.a <= 0 || currentPosition != d.this.cti.getDuration() || d.this.cti.getDuration() <= d.this.a) {
                if ((currentPosition != 0 || !j_2.a(d.this.cti.getContext()))) {
                    if (d.this.cti.getDuration() < currentPosition + 500) {
                        d.this.b(d.this.cti.getDuration());
                        return;
                    }
                    d.this.b(currentPosition);
                } else {
                    d.this.b(d.this.cti.getDuration());
                }
            }
        }

        @Override
        public final Class<com.facebook.ads.internal.view.d.a.b> Vd() {
            return com.facebook.ads.internal.view.d.a.b.class;
        }

        @Override
        public final void a(com.facebook.ads.internal.h.q event) {
            Vc();
        }
    };
    /**
     * Passes the event's a and b fields to the outer two-argument a.
     */
    private final com.facebook.ads.internal.h.s<com.facebook.ads.internal.view.d.a.p> cmJ = new com.facebook.ads.internal.h.s() {
        private void a(com.facebook.ads.internal.view.d.a.p event) {
            d.this.a(event.a, event.b);
        }

        @Override
        public final Class<com.facebook.ads.internal.view.d.a.p> Vd() {
            return com.facebook.ads.internal.view.d.a.p.class;
        }

        @Override
        public final void a(com.facebook.ads.internal.h.q event) {
            a((com.facebook.ads.internal.view.d.a.p) event);
        }
    };
    private final com.facebook.ads.internal.h.s<com.facebook.ads.internal.view.d.a.v> cte = new com.facebook.ads.internal.h.s() {
        @Override
        public final void a(com.facebook.ads.internal.h.q event) {
            d.this.b();
        }

        @Override
        public final Class<com.facebook.ads.internal.view.d.a.v> Vd() {
            return com.facebook.ads.internal.view.d.a.v.class;
        }
    };
    private final com.facebook.ads.internal.h.s<com.facebook.ads.internal.view.d.a.w> ctf = new com.facebook.ads.internal.h.s() {
        @Override
        public final void a(com.facebook.ads.internal.h.q event) {
            d.this.c();
        }

        @Override
        public final Class<com.facebook.ads.internal.view.d.a.w> Vd() {
            return com.facebook.ads.internal.view.d.a.w.class;
        }
    };
    /**
     * Calls the outer two-argument a with the inherited g as both arguments.
     */
    private final com.facebook.ads.internal.h.s<com.facebook.ads.internal.view.d.a.r> ctg = new com.facebook.ads.internal.h.s() {
        private void Wa() {
            d.this.a(d.this.g, d.this.g);
        }

        @Override
        public final Class<com.facebook.ads.internal.view.d.a.r> Vd() {
            return com.facebook.ads.internal.view.d.a.r.class;
        }

        @Override
        public final void a(com.facebook.ads.internal.h.q event) {
            Wa();
        }
    };
    /**
     * Sets field a to the view's current duration whenever its event arrives.
     */
    private final com.facebook.ads.internal.view.d.a.m cth = new com.facebook.ads.internal.view.d.a.m() {
        private void Ve() {
            d.this.a = d.this.cti.getDuration();
        }

        @Override
        public final void a(com.facebook.ads.internal.h.q event) {
            Ve();
        }
    };
    /**
     * False until the first j event, so the first one is swallowed.
     */
    private boolean cls = false;
    private final com.facebook.ads.internal.view.n cti;

    /**
     * Registers nine subscribers; cmJ and cth are not added here.
     */
    public d(Context context, com.facebook.ads.internal.h.f eventManager, com.facebook.ads.internal.view.n videoView, String identifier, Bundle bundle) {
        super(context, eventManager, videoView, identifier, bundle);
        this.cti = videoView;
        this.cti.getEventBus().a(this.ctb);
        this.cti.getEventBus().a(this.cmH);
        this.cti.getEventBus().a(this.ctc);
        this.cti.getEventBus().a(this.cmG);
        this.cti.getEventBus().a(this.ctd);
        this.cti.getEventBus().a(this.cmI);
        this.cti.getEventBus().a(this.cte);
        this.cti.getEventBus().a(this.ctf);
        this.cti.getEventBus().a(this.ctg);
    }

    /**
     * Registers all eleven subscribers, including cmJ and cth.
     */
    public d(Context context, com.facebook.ads.internal.h.f eventManager, com.facebook.ads.internal.view.n videoView, String identifier) {
        super(context, eventManager, videoView, identifier);
        this.cti = videoView;
        this.cti.getEventBus().a(this.ctb);
        this.cti.getEventBus().a(this.cmH);
        this.cti.getEventBus().a(this.ctc);
        this.cti.getEventBus().a(this.cmG);
        this.cti.getEventBus().a(this.ctd);
        this.cti.getEventBus().a(this.cmI);
        this.cti.getEventBus().a(this.cmJ);
        this.cti.getEventBus().a(this.cte);
        this.cti.getEventBus().a(this.ctf);
        this.cti.getEventBus().a(this.cth);
        this.cti.getEventBus().a(this.ctg);
    }

    /**
     * Unregisters every subscriber that either constructor can add.
     */
    public final void a() {
        this.cti.getEventBus().b(this.ctb);
        this.cti.getEventBus().b(this.cmH);
        this.cti.getEventBus().b(this.ctc);
        this.cti.getEventBus().b(this.cmG);
        this.cti.getEventBus().b(this.ctd);
        this.cti.getEventBus().b(this.cmI);
        this.cti.getEventBus().b(this.cmJ);
        this.cti.getEventBus().b(this.cte);
        this.cti.getEventBus().b(this.ctf);
        this.cti.getEventBus().b(this.cth);
        this.cti.getEventBus().b(this.ctg);
    }
}
