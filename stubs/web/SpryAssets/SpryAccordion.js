// Stand-in for the Spry accordion widget that MenuHelper's menu calls (Spry.Widget.Accordion):
// not the original library, only what the menu needs. Each AccordionPanelTab opens its own
// AccordionPanelContent and closes the others; the first panel starts open.
var Spry = Spry || {};
Spry.Widget = Spry.Widget || {};

Spry.Widget.Accordion = function (id, options) {
	var panels = [];
	var children = document.getElementById(id).children;
	for (var i = 0; i < children.length; i++) {
		if (children[i].className.indexOf('AccordionPanel') > -1) panels.push(children[i]);
	}
	function open(panel) {
		for (var j = 0; j < panels.length; j++) {
			var content = panels[j].querySelector('.AccordionPanelContent');
			if (content) content.style.display = (panels[j] == panel) ? '' : 'none';
		}
	}
	panels.forEach(function (panel) {
		var tab = panel.querySelector('.AccordionPanelTab');
		if (tab) tab.onclick = function () { open(panel); };
	});
	if (panels.length > 0) open(panels[0]);
};
