package app.media;

import app.callback.l_2;

import android.content.Context;
import android.widget.Toast;

import e4.h1_2;
import e4.j1_2;
import e4.n0_2;
import e4.n_2;
import e4.o;
import e4.x0_2;
import e4.z0_2;

import g5.j0_2;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import y5.i;

/**
 * Tracks one pooled player and moves it between the pool's idle and active collections as its
 * state changes. Most other callbacks do nothing.
 */
public final class PlayerEventListener implements z0_2.a_2 {
    public final Context context;
    public final o player;
    public final PlayerPool pool;

    @Override
    public final void J(int i) {
    }

    @Override
    public final void K(n_2 error) {
        wb.f_2.e(error, "error");
        // Duration 0 is Toast.LENGTH_SHORT. The error itself is not shown to the user.
        Toast.makeText(this.context, "play error", 0).show();
    }

    @Override
    public final void L(n0_2 item, int i) {
    }

    @Override
    public final void Q(int i, boolean z) {
    }

    @Override
    public final void V() {
    }

    @Override
    public final void X(boolean z) {
    }

    @Override
    public final void c() {
    }

    @Override
    public final void e() {
    }

    @Override
    public final void g(int i) {
    }

    @Override
    public final void h(int i) {
    }

    @Override
    public final void i(List list) {
    }

    @Override
    public final void j(z0_2.b_2 commands) {

    }

    @Override
    public final void k(x0_2 parameters) {
    }

    @Override
    public final void n(boolean z) {
    }

    @Override
    public final void o(j1_2 timeline, int i) {
        l_2.c(this, timeline, i);
    }

    @Override
    public final void p(int i, boolean z) {
    }

    // States 1 and 4 hand the player back to the idle queue, or release it once the queue is full
    @Override
    public final void r(int i) {
        z0_2 currentPlayer = this.player;
        PlayerPool playerPool = this.pool;
        if (i == 1 || i == 4) {
            playerPool.activePlayers.remove(currentPlayer);
            ConcurrentLinkedQueue idlePlayers = playerPool.idlePlayers;
            // The size is checked before the add, so the idle queue can reach maxIdlePlayers + 1
            // entries. For example, with a limit of 2, a third player still joins.
            if (idlePlayers.size() <= playerPool.maxIdlePlayers) {
                idlePlayers.add(currentPlayer);
            } else {
                currentPlayer.release();
            }
        } else {
            // Any other state moves the player from idle to active. It is removed from the idle
            // queue before being added to the active list.
            playerPool.idlePlayers.remove(currentPlayer);
            playerPool.activePlayers.add(currentPlayer);
        }
    }

    @Override
    public final void w(j0_2 trackGroups, i selections) {

    }

    @Override
    public final void x() {
    }

    @Override
    public final void z(boolean z) {
    }

    public PlayerEventListener(PlayerPool playerPool, h1_2 player, Context context) {
        this.pool = playerPool;
        this.player = player;
        this.context = context;
    }
}
