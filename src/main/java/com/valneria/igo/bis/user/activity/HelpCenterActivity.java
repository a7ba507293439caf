/*
 * Shows a fixed help page: question-and-answer items grouped under colored headings in an animated
 * expandable list. Groups are built in memory once in onCreate and handed to HelpAdapter. A
 * group-click handler tracks the single open group in expandedGroupPosition and animates the
 * transitions.
 */
package com.valneria.igo.bis.user.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valneria.igo.R;
import com.valneria.igo.base.BaseActivity;
import com.valneria.igo.bis.user.adapter.HelpAdapter;
import com.valneria.igo.bis.user.spec.SpecGroup;
import com.valneria.igo.bis.user.spec.SpecItem;
import com.valneria.igo.widgets.AnimatedExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class HelpCenterActivity extends BaseActivity {

  @BindView(R.id.tv_title) TextView tvTitle;

  @BindView(R.id.lv) AnimatedExpandableListView lv;
  HelpAdapter adapter;
  /**
   * Built once in initGroups and passed to the adapter; each group holds a title, a drawable and
   * its items.
   */
  List<SpecGroup> groups;

  /**
   * The index of the open group, or -1 when every group is collapsed.
   */
  int expandedGroupPosition = -1;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_help_center);
    ButterKnife.bind(this);

    initGroups();
  }

  private void initGroups() {
    tvTitle.setText("用户指南");

    groups = new ArrayList<>();

    groups.add(
        new SpecGroup("支付问题", R.drawable.circle_green, new SpecItem[] {
            new SpecItem("Q:如何充值？", "可通过APP上“我的”→“我的钱包”→选择具体的金额进行点击“立即充值”按钮进行充值。"),
            new SpecItem("Q:如何下单？", "通过APP“首页”和“分类”选择您想要的商品加入购物。"),
            new SpecItem("Q:如何支付？", "在“购物车”中选择你想购买的商品点击“结算”，可以通过“钱包支付”、“微信支付”和“支付宝”三种方式进行付款。"),
            new SpecItem("Q:充值后是否能退款？", "钱包在充值的时候有优惠，所以不支持钱包退款，敬请谅解。"),
            new SpecItem("Q:钱包金额能否转让？", "不可以，钱包仅限本人使用，不可以进行转赠。")
        }));

    groups.add(
        new SpecGroup("订单问题", R.drawable.circle_red, new SpecItem[] {
            new SpecItem("Q:如何取货？", "支付完成后，在APP首页点击“取货”即可，摇一摇可以自动开门取货（30米内）。"),
            new SpecItem("Q:已支付未取货能否取消订单？", "不可以。"),
            new SpecItem("Q:是否支持退货？", "可以，您可通过拨打我公司电话、联系微信客服人员和直接在微信公众号上留言，我公司会尽快与您协商退货事宜。")
        }));

    groups.add(
        new SpecGroup("优惠问题", R.drawable.circle_blue, new SpecItem[] {
            new SpecItem("Q:怎么获得优惠券？", "我们公司会不定时推出活动，只要参与活动的用户都有可能获得优惠券。"),
            new SpecItem("Q:优惠券如何使用？", "用户在结算的时候可以选择优惠券进行支付。")
        }));

    groups.add(
        new SpecGroup("其他问题", R.drawable.circle_yellow, new SpecItem[] {
            new SpecItem("Q:乐享商城交易平台只有手机客户端吗？", "晨光公司基于对当前互联网技术发展趋势的研判，目前，乐享商城交易平台提供移动客户端和微信小程序。使用乐享商城手机APP，用户体验会更好。"),
            new SpecItem("Q:乐享商城手机客户端都支持哪些手机系统？", "目前，乐享商城手机客户端支持：苹果和安卓操作系统。"),
            new SpecItem("Q:乐享商城手机客户端在哪能下载？", "在各大应用平台和App Store均有下载。"),
            new SpecItem("Q:乐享商城平台所售商品（包括服务）都有品质保障吗？", "乐享商城平台上的店铺包括平台自营店和加盟商专营店两类，所有商家都经过平台严格的资格审查，所有上架商品都经过入库查验、出库全检等程序，百分百正品，并由平台提供无忧消费保障服务，严格履行”假一罚十“承诺。请用户放心选购。")
        }));

    adapter = new HelpAdapter(this, groups);
    lv.setAdapter(adapter);
    // only one group stays expanded at a time
    lv.setOnGroupClickListener((parent, v, groupPosition, id) -> {
      if (expandedGroupPosition == -1) {
        lv.expandGroupAnimated(groupPosition);
        expandedGroupPosition = groupPosition;
      } else {
        if (expandedGroupPosition == groupPosition) {
          lv.collapseGroupAnimated(groupPosition);
          expandedGroupPosition = -1;
        } else {
          // The new group is opened before the old one is closed, so both animations run together.
          lv.expandGroupAnimated(groupPosition);
          lv.collapseGroupAnimated(expandedGroupPosition);
          expandedGroupPosition = groupPosition;
        }
      }
      // Returning true consumes the click, so the list's default toggle does not also expand or
      // collapse the group.
      return true;
    });
  }
}
