/*
 * When called, removes the group at the index captured at construction from the group adapter's
 * list and refreshes the expandable list.
 */
package com.ralbemex.adapter;

class CouponGridEmptyListener implements CouponGroupAdapter.OnEmptyListener {

	final CouponGroupAdapter adapter;
	final int position;

	CouponGridEmptyListener(final CouponGroupAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onEmpty() {
		adapter.groups.remove(position);
		adapter.notifyDataSetChanged();
	}

}
