/*
 * Configures the abstract screen entirely through overrides: the layout and view ids, a grid
 * shape, one animation and the background music. In onCreateInit it hands over three parallel
 * arrays indexed by alphabet position. Index 0 is a and index 25 is z, so the icon, picture and
 * sound of one letter must share an index.
 */
package com.im.possible.theabcbook;

import android.os.Bundle;

import com.im.possible.framework.AbstractScreenActivity;

/**
 * The alphabet screen: a letter's icon, its big picture and its sound for each of A to Z.
 */
public class AbcBookActivity extends AbstractScreenActivity {

	@Override
	protected int getContentViewId() {
		return R.layout.abc_book_activity;
	}

	@Override
	protected void onCreateInit(Bundle savedInstanceState) {
		// setResources joins the i-th element of each array into one Resource. The null fourth
		// argument leaves every alternate sound null, so each tap plays only its letter's one
		// sound.
		this.setResources(new int[] { R.drawable.a, R.drawable.b,
				R.drawable.c, R.drawable.d, R.drawable.e, R.drawable.f,
				R.drawable.g, R.drawable.h, R.drawable.i, R.drawable.j,
				R.drawable.k, R.drawable.l, R.drawable.m, R.drawable.n,
				R.drawable.o, R.drawable.p, R.drawable.q, R.drawable.r,
				R.drawable.s, R.drawable.t, R.drawable.u, R.drawable.v,
				R.drawable.w, R.drawable.x, R.drawable.y, R.drawable.z },
				new int[] { R.drawable.a_img, R.drawable.b_img,
						R.drawable.c_img, R.drawable.d_img, R.drawable.e_img,
						R.drawable.f_img, R.drawable.g_img, R.drawable.h_img,
						R.drawable.i_img, R.drawable.j_img, R.drawable.k_img,
						R.drawable.l_img, R.drawable.m_img, R.drawable.n_img,
						R.drawable.o_img, R.drawable.p_img, R.drawable.q_img,
						R.drawable.r_img, R.drawable.s_img, R.drawable.t_img,
						R.drawable.u_img, R.drawable.v_img, R.drawable.w_img,
						R.drawable.x_img, R.drawable.y_img, R.drawable.z_img },
				new int[] { R.raw.a_aud, R.raw.b_aud, R.raw.c_aud,
						R.raw.d_aud, R.raw.e_aud, R.raw.f_aud, R.raw.g_aud,
						R.raw.h_aud, R.raw.i_aud, R.raw.j_aud, R.raw.k_aud,
						R.raw.l_aud, R.raw.m_aud, R.raw.n_aud, R.raw.o_aud,
						R.raw.p_aud, R.raw.q_aud, R.raw.r_aud, R.raw.s_aud,
						R.raw.t_aud, R.raw.u_aud, R.raw.v_aud, R.raw.w_aud,
						R.raw.x_aud, R.raw.y_aud, R.raw.z_aud }, null);
		// The grid and the big picture leave room at the bottom for the ad.
		this.enableAd();
	}

	@Override
	protected int[] getAnimationArray() {
		// A single animation, which the test finds on the big picture after a tap.
		return new int[] { R.anim.video };
	}

	@Override
	protected int getColumnCount() {
		// In the w800dp-h480dp landscape test the grid shows 6 columns instead, so columns and
		// rows trade places there.
		return 4;
	}

	@Override
	protected int getRowCount() {
		return 6;
	}

	@Override
	protected int getGridViewId() {
		return R.id.gridview;
	}

	@Override
	protected int getImageViewId() {
		return R.id.bigImageView;
	}

	@Override
	protected Integer getBgMusic() {
		// The test expects this to play looped from the start.
		return R.raw.bgmusic;
	}
}
